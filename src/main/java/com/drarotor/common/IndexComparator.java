/*
 * Orders IStringIndex objects so that entries whose first char is an uppercase A to Z come after
 * all other entries, then by first char, then by the full string.
 */
package com.drarotor.common;

import com.drarotor.listener.IStringIndex;

import java.util.Comparator;

public class IndexComparator implements Comparator<Object>
{
	@Override
	public int compare(Object lhsObj, Object rhsObj)
	{
		IStringIndex lhs = (IStringIndex)lhsObj;
		IStringIndex rhs = (IStringIndex)rhsObj;
		
		boolean lhsCorrected = false;
		boolean rhsCorrected = false;
		
		if(lhs.getFirstChar() >= 'A' && lhs.getFirstChar() <= 'Z'){
			lhsCorrected = true;
		}
		
		if(rhs.getFirstChar() >= 'A' && rhs.getFirstChar() <= 'Z'){
			rhsCorrected = true;
		}
		
		if(lhsCorrected)
		{
			if(!rhsCorrected){
				return 1;
			}
		}else
		{
			if(rhsCorrected){
				return -1;
			}
		}
		
		if(lhs.getFirstChar() == rhs.getFirstChar())
		{
			return lhs.getString().compareTo(rhs.getString());
		}
		
		// Example: first chars 'B' and 'D' give 66 - 68 = -2, so B sorts first, while 'A' against
		// '#' has already returned 1 above.
		return lhs.getFirstChar()-rhs.getFirstChar();
	}
	
	

}
