/*
 * Holds the outcome of one reward draw: whether a command ran, and the index of the chosen reward,
 * which Party.rewardPlayer uses to look up the reward label.
 */
package stst.main;

public class Ecmdresponse {
    //Setter and getter for executed
    private boolean executed;
    public boolean isExecuted() {
        return executed;
    }
    public void setExecuted(boolean executed) {
        this.executed = executed;
    }
    private int rewardIndex;
    public int getRewardIndex()
    {
        return rewardIndex;
    }
    public void setRewardIndex(int rewardIndex)
    {
        this.rewardIndex = rewardIndex;
    }

    public Ecmdresponse(boolean executed, int rewardIndex)
    {
        this.executed = executed;
        this.rewardIndex = rewardIndex;
    }
}
