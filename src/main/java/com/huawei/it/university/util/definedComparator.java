/*
 * Orders booking entities by a time string taken from the first non-empty of three fields;
 * entities with none sort last, and the rest compare as text.
 */
package com.huawei.it.university.util;

import com.huawei.it.ilearning.libray.utils.EmptyHelper;
import com.huawei.it.university.coursesbooking.entity.CoursesBookingEntity;

import java.util.Comparator;

/**
 * 已确认课程之间的比较器类<br>
 * 作用：根据上课时间进行升序排列，没有时间的排在最后
 */
public class definedComparator implements Comparator<CoursesBookingEntity>
{
	/**
	 * 自定义比较器
	 * 
	 * @param lhs 左课程
	 * @param rhs 右课程
	 */
	@Override
	public int compare(final CoursesBookingEntity lhs, final CoursesBookingEntity rhs)
	{
		String left = getTime(lhs);
		String right = getTime(rhs);
		if (left.length() == 0 || right.length() == 0)
		{
			// Each side scores 1 when empty and 0 otherwise: an empty left and a set right give 1
			// - 0 = 1, so left goes after; two empty sides give 0 and stay equal.
			return (left.length() == 0 ? 1 : 0) - (right.length() == 0 ? 1 : 0);
		}
		// "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd" sort by time as text
		return left.compareTo(right);
	}

	/**
	 * 上课时间：课程开始时间，没有时取课程日期，再没有时取开班日期
	 */
	private String getTime(CoursesBookingEntity entity)
	{
		if (!EmptyHelper.isEmptyOrNull(entity.hu_coursebegintime))
		{
			return entity.hu_coursebegintime;
		}
		if (!EmptyHelper.isEmptyOrNull(entity.hu_coursedatestr))
		{
			return entity.hu_coursedatestr;
		}
		// Returns an empty string rather than null so that compare can call length on the result.
		return EmptyHelper.isEmptyOrNull(entity.hu_classbegindatestr) ? "" : entity.hu_classbegindatestr;
	}
}
