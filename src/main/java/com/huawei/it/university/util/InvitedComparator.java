/*
 * Sorts booking entries ascending by hu_pushtime read as a long number, with entries lacking a
 * push time placed after those that have one.
 */
package com.huawei.it.university.util;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;
import com.huawei.mjet.utility.LogTools;

import java.util.Comparator;

/**
 * 两个邀请之间比较器类<br>
 * 作用：根据邀请的推送时间进行升序排列
 */
public class InvitedComparator implements Comparator<CoursesBookingEntity>
{
	/**
	 * 自定义比较器
	 * 
	 * @param lhs 左邀请
	 * @param rhs 右邀请
	 *
	 */
	@Override
	public int compare(final CoursesBookingEntity lhs, final CoursesBookingEntity rhs)
	{
		int pushtime = 0;
		if ((!EmptyHelper.isEmptyOrNull(lhs.hu_pushtime)) && (!EmptyHelper.isEmptyOrNull(rhs.hu_pushtime)))
		{
			try
			{
			// If either value fails to parse, the pair compares as equal (0).
			long lhsTime = Long.parseLong(lhs.hu_pushtime);
			long rhsTime = Long.parseLong(rhs.hu_pushtime);
			// Explicit comparison instead of subtraction avoids overflow; e.g. "100" against "250"
			// gives -1.
			pushtime = lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
			}
			catch (NumberFormatException e)
			{
			}
		}
		else
		{
			LogTools.e("InVitedComparator", "lhs or rhs hu_push time is empty or null");
			boolean lhsEmpty = EmptyHelper.isEmptyOrNull(lhs.hu_pushtime);
			boolean rhsEmpty = EmptyHelper.isEmptyOrNull(rhs.hu_pushtime);
			// Both empty gives 0; only lhs empty gives 1, sorting it later; only rhs empty gives
			// -1.
			pushtime = lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? 1 : -1);
		}

		return pushtime;
	}

}
