/*
 * Declares an empty public class with no fields or methods.
 */
package com.cylezo.rentevia;

public class DataBindingTriggerClass {
}
