package com.nb.finger.magic.ui.finger.online;

import androidx.annotation.Keep;

import com.nb.finger.magic.ui.finger.pojo.CategoryPojo;

/**
 * 在线特效分类数据实体
 */
@Keep
public class OnlineCategoryPojo extends CategoryPojo {



}
