/*
 * Helpers that connect a TranslationView's nodes to the platform view translation API, and wrap
 * EdgeEffect calls that newer platform releases add. Requests are built for each virtual id from a
 * node's TEXT values and handed to a consumer. Responses are matched back to nodes by id, and
 * their text is passed to the node's SET_TEXT action. The edge-effect helpers try the newer call
 * first and fall back when it throws.
 */
package unnamed;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;
import android.widget.EdgeEffect;

import java.util.List;
import java.util.function.Consumer;

public abstract class ViewTranslationCompat {
    /**
     * Ids are narrowed to int to look up the owner's current nodes; an id with no node, no data or
     * no TEXT list produces no request, and each request uses the view's autofill id with the
     * node's data id as its virtual child id.
     */
    public static void buildTranslationRequests(TranslationView owner, long[] virtualIds, final Consumer consumer) {
        for (long id : virtualIds) {
            TranslationEntry state = (TranslationEntry) owner.currentNodes().get((int) id);
            if (state != null) {
                TranslationData model = state.data;
                if (model != null) {
                    AutofillId autofillId = owner.view.getAutofillId();
                    ViewTranslationRequest.Builder builder = new ViewTranslationRequest.Builder(autofillId, model.id);
                    List texts = (List) model.config.values.get(TranslationKeys.TEXT);
                    if (texts != null) {
                        // All text entries are joined with a newline separator into a single text
                        // value under the "android:text" key.
                        String combined = TextJoiner.join(texts, "\n", null, 62);
                        TranslationRequestValue value = TranslationRequestValue.forText(new TextValue(combined));
                        builder.setValue("android:text", value);
                        ViewTranslationRequest request = builder.build();
                        consumer.accept(request);
                    }
                }
            }
        }
    }

    /**
     * A response is skipped unless it yields non-null text and its id maps to a node whose data
     * has a SET_TEXT entry with a non-null action; that action receives the translated text as a
     * new TextValue.
     */
    public static void applyTranslationResponses(TranslationView currentOwner, LongSparseArray responses) {
        int size = responses.size();

        for (int index = 0; index < size; ++index) {
            long id = responses.keyAt(index);
            ViewTranslationResponse response = (ViewTranslationResponse) responses.get(id);
            if (response != null) {
                TranslationResponseValue responseValue = TranslationResponseHelper.textValue(response);
                if (responseValue != null) {
                    CharSequence translatedText = responseValue.getText();
                    if (translatedText != null) {
                        TranslationEntry state = (TranslationEntry) currentOwner.currentNodes().get((int) id);
                        if (state != null) {
                            TranslationData model = state.data;
                            if (model != null) {
                                OptionalValue textValue = (OptionalValue) model.config.values.get(TranslationFields.SET_TEXT);
                                if (textValue != null) {
                                    Transform setter = (Transform) textValue.action;
                                    if (setter != null) {
                                        setter.apply(new TextValue(translatedText.toString()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static EdgeEffect createEdgeEffect(Context context) {
        EdgeEffect effect;
        try {
            // The two-argument constructor is tried first; any Throwable from it, such as a
            // missing-method error on older platforms, falls back to the context-only constructor.
            effect = new EdgeEffect(context, null);
        } catch (Throwable e) {
            effect = new EdgeEffect(context);
        }

        return effect;
    }

    public static float getEdgeDistance(EdgeEffect effect) {
        float distance;
        try {
            // Any Throwable from getDistance yields 0, so callers see no stretch instead of a
            // failure.
            distance = effect.getDistance();
        } catch (Throwable e) {
            distance = 0.0F;
        }

        return distance;
    }

    public static float onPullDistanceCompat(EdgeEffect effect, float deltaDistance, float displacement) {
        float distance;
        try {
            // On failure the older onPull is called and deltaDistance is returned as if fully
            // consumed, e.g. a delta of 0.1 returns 0.1.
            distance = effect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable e) {
            effect.onPull(deltaDistance, displacement);
            distance = deltaDistance;
        }

        return distance;
    }
}
