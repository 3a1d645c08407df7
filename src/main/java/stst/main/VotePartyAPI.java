/*
 * Declares an empty public class in the stst.main package.
 */
package stst.main;

public class VotePartyAPI {
}
