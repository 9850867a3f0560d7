package com.ixtavan.fresh.bean;

import com.avos.avoscloud.AVObject;

/**
 * The cloud object class registered at start-up.
 */
public class Student extends AVObject {
}
