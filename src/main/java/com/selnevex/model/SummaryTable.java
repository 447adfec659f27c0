/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.selnevex.model;

public class SummaryTable {
}
