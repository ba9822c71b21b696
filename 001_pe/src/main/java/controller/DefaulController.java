/*
 * Declares an empty public class with no fields or methods.
 */
package main.java.controller;

public class DefaulController {
}
