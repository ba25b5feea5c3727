package app.framework.common.ui.reader;

import functions.Function;
import state.LoadState;
import state.Resource;

// Maps a throwable for the rewards flow (kind 0) or into a failed resource.
public final class ErrorMapper implements Function {
    public final int kind;

    public ErrorMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        // Only kind 0 goes to the rewards mapper; every other value, not just 1, ends up in the
        // failed-resource branch.
        switch (this.kind) {
            case 0:
                return RewardsViewModel$addAction$disposable$1.mapError((Throwable) obj);
            default: {
                // The cast assumes the input is always a Throwable; anything else throws
                // ClassCastException.
                Throwable error = (Throwable) obj;
                int code = androidx.concurrent.futures.a_2.b(error, "it", error);
                String description = androidx.appcompat.app.i_2.a(error, "desc");
                return new Resource<>(new LoadState.Failure(code, description), null);
            }
        }
    }
}
