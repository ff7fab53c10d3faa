/*
 * Groups a count, an LruCache header and a list of rows; the references are final, but the list
 * and cache themselves can still change.
 */
package app.eft.ui;

import app.adapter.LruCache;

import java.util.List;

public final class SectionData {
	public final int count;
	public final LruCache header;
	public final List rows;


	public SectionData(int count, LruCache header, List rows) {
		this.count = count;
		this.header = header;
		this.rows = rows;
    }
}
