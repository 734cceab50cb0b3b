/*
 * Callback taking a group string and a flag for checking all.
 */
package com.quanobex.worldcup2018.object;

public interface ChangeAllSettingListener {
    void setAllListener(String groupStr, boolean isCheckAll);
}
