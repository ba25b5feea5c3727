/*
 * An RxJava Function whose branch is fixed by the constructor's int. Kind 0 delegates to
 * RewardsActionMapper.Companion.mapError, and every other kind goes through ErrorResolver.
 */
package app.framework.common.ui.reader;

import io.reactivex.functions.Function;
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
        switch (this.kind) {
            case 0:
                return RewardsActionMapper.Companion.mapError((Throwable) obj);
            default: {
                // Any non-Throwable input throws ClassCastException here. The resolved code and
                // description go into a LoadState.Failure with null data.
                Throwable error = (Throwable) obj;
                ErrorResolver.Error resolved = ErrorResolver.INSTANCE.resolve(error);
                int code = resolved.getCode();
                String description = resolved.getDesc();
                return new Resource<>(new LoadState.Failure(code, description), null);
            }
        }
    }
}
