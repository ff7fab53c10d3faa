/*
 * Unit of work with an integer kind code; the implementations shown report 1, 4 or 5.
 */
package app.service;

public interface Task2 {

	void run();

	int getKind();

}
