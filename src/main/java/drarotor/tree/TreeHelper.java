/*
 * Reads id, parent id, label, money and state from annotated fields by reflection, links each node
 * to the node whose id equals its parent id, then lists the trees depth-first with every parent
 * ahead of its children. filterVisibleNode works on that ordered list and keeps its order.
 */
package drarotor.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns beans marked with the drarotor.tree annotations into Nodes, ordered parent before
 * children, and picks the rows that are visible.
 */
public class TreeHelper {

	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> result = new ArrayList<Node>();
		for (Node root : getRootNodes(convertDatas2Nodes(datas))) {
			addNode(result, root, defaultExpandLevel);
		}
		return result;
	}

	/** 根节点和父节点已展开的节点可见 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			// Checking only the direct parent is enough because collapsing a node collapses its
			// descendants; isRoot comes first so getParent is never null here.
			if (node.isRoot() || isParentExpand(node)) {
				result.add(node);
			}
		}
		return result;
	}

	private static boolean isParentExpand(Node node) {
		return node.getParent().isExpand();
	}

	private static <T> List<Node> convertDatas2Nodes(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			int id = -1;
			int pId = -1;
			String date = null;
			String money = null;
			String isclose = null;
			// Only fields declared on the bean's own class are scanned; an id or parent id without
			// annotation stays -1 and a missing text stays null; getInt and the String casts throw
			// if the annotated field has another type.
			for (Field field : t.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (field.getAnnotation(TreeNodeId.class) != null) {
					id = field.getInt(t);
				} else if (field.getAnnotation(TreeNodePid.class) != null) {
					pId = field.getInt(t);
				} else if (field.getAnnotation(TreeNodeLabel.class) != null) {
					date = (String) field.get(t);
				} else if (field.getAnnotation(TreeNodeMoney.class) != null) {
					money = (String) field.get(t);
				} else if (field.getAnnotation(TreeNodeIsClose.class) != null) {
					isclose = (String) field.get(t);
				}
			}
			nodes.add(new Node(id, pId, date, money, isclose));
		}
		for (Node child : nodes) {
			for (Node parent : nodes) {
				// A node whose parent id matches no id stays a root; child != parent keeps a node
				// with equal id and parent id from linking to itself.
				if (child.getpId() == parent.getId() && child != parent) {
					parent.getChildren().add(child);
					child.setParent(parent);
				}
			}
		}
		return nodes;
	}

	private static List<Node> getRootNodes(List<Node> nodes) {
		List<Node> root = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot()) {
				root.add(node);
			}
		}
		return root;
	}

	private static void addNode(List<Node> nodes, Node node, int defaultExpandLevel) {
		nodes.add(node);
		// Levels below the limit start expanded, e.g. with 1 only roots expand, so roots and their
		// direct children are visible.
		if (defaultExpandLevel > node.getLevel()) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(nodes, child, defaultExpandLevel);
		}
	}
}
