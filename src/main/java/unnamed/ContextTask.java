/*
 * Reads the licenses text as UTF-8 from the raw resource in a coroutine body. Each invoke builds a
 * fresh task bound to the given completion and runs its body at once with Unit.
 */
package unnamed;

import android.content.Context;

import com.renvoria.router.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Kind 1: the licenses text, read from the program's resources (res/raw/licenses.txt). */
public final class ContextTask extends CoroutineLambda implements Function2 {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, Resumable completion, int kind) {
        super(2, completion);
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Running a new instance from create keeps each call's continuation state apart from any
        // earlier run.
        return ((ContextTask) create((Resumable) completion, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Resumable create(Resumable completion, Object value) {
        return new ContextTask(context, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed resumption result is rethrown here, before the resource is opened.
        ComposeTextUtils.throwOnFailure(result);
        // Try-with-resources closes the stream whether reading succeeds or fails.
        try (InputStream in = context.getResources().openRawResource(R.raw.licenses)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is wrapped because invokeSuspend declares no checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
