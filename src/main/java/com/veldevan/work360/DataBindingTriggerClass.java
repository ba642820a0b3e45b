/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.veldevan.work360;

public class DataBindingTriggerClass {
}
