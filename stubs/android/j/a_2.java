// Stand-in for the profile installer's executor as the merged code names it (androidx.profileinstaller,
// not in this build): runs a job at once on the caller's thread.
package j;

import java.util.concurrent.Executor;

public final class a_2 implements Executor {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
