/*
 * Empty class with no fields or methods; it holds no data.
 */
package stst.main;

public class MsgDatabase {

}
