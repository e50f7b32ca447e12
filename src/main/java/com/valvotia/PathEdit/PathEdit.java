/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvotia.PathEdit;

public class PathEdit {

}
