/*
 * Carries one bean's values plus the links TreeHelper fills in: parent, children and an expanded
 * flag. The level, the expand icon and the withdraw icon are all computed from that state, with -1
 * standing for no icon.
 */
package drarotor.tree;

import com.drarotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the tree: a bean's id, parent id, label (date), money and settlement state, with its
 * place in the tree.
 */
public class Node {
	private final int id;
	private final int pId;
	private final String date;
	private final String money;
	private String isclose;
	private boolean isExpand = false;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String date, String money, String isclose) {
		this.id = id;
		this.pId = pId;
		this.date = date;
		this.money = money;
		this.isclose = isclose;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getDate() {
		return date;
	}

	public String getMoney() {
		return money;
	}

	public String getIsclose() {
		return isclose;
	}

	public void setIsclose(String isclose) {
		this.isclose = isclose;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/** 收起时其下所有子节点一并收起 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node node : children) {
				// Recursion collapses the whole subtree, so a collapsed node never has an expanded
				// descendant.
				node.setExpand(false);
			}
		}
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/** 所在层级，根为 0 */
	public int getLevel() {
		// Walks up the parents, e.g. a child of a child of a root is level 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** 展开/收起图标，叶子没有图标 */
	public int getIcon() {
		if (isLeaf()) {
			return -1;
		}
		return isExpand ? R.drawable.sanjiao_down : R.drawable.sanjiao_right;
	}

	/** 未结算的可提取，显示提取按钮 */
	public int getCommit() {
		// A null or any other state yields -1; the comparison is written so a null isclose is
		// allowed.
		return "0".equals(isclose) ? R.drawable.red_frame : -1;
	}
}
