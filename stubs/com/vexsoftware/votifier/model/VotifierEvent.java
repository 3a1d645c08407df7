// Stand-in for Votifier's VotifierEvent: the event the server calls when a vote arrives.
package com.vexsoftware.votifier.model;

public class VotifierEvent {
    private final Vote vote;

    public VotifierEvent(Vote vote) {
        this.vote = vote;
    }

    public Vote getVote() {
        return vote;
    }
}
