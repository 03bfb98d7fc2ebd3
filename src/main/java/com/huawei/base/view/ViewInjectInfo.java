/*
 * Holds an injection value and its parent id, with equality and hashing defined over both fields
 * so instances with the same pair compare equal.
 */
package com.huawei.base.view;

/**
 * The view injection information entity class.
 */
public class ViewInjectInfo {

    /**
     * value
     */
    public Object value;

    /**
     * parent id
     */
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewInjectInfo)) {
            return false;
        }

        ViewInjectInfo that = (ViewInjectInfo) o;
        if (this.parentId != that.parentId) {
            return false;
        }
        if (value == null) {
            if (that.value != null) {
                return false;
            }
        } else if (!value.equals(that.value)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null value hashes as 0, so a null value with parentId 5 gives
        // 31*0+5 = 5.
        int result = value != null ? value.hashCode() : 0;
        return 31 * result + parentId;
    }

}
