/*
 * Declares an empty class with no fields or methods.
 */
package com.belsaren.globebill.utils;

public class SaveKeys {
}
