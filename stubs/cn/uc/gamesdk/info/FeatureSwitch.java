/* Stand-in for the UC game SDK (a sign-in and billing service), not rebuilt here. */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean floatButton;
    private final boolean forumButton;

    public FeatureSwitch(boolean floatButton, boolean forumButton) {
        this.floatButton = floatButton;
        this.forumButton = forumButton;
    }

    @Override
    public String toString() {
        return "floatButton=" + floatButton + ", forumButton=" + forumButton;
    }
}
