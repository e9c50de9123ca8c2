/*
 * Turns each Action into a report call on a ReportClient that the constructor builds. send picks a
 * branch by the event's runtime type. JsonPayload goes to reportLastRun. FieldRefresh,
 * FeedbackSummary, DecipherEvent and NetworkStateHolder are serialized into a Gson JsonObject,
 * whose string form is posted through ReportClient.request. DailyEvent sends an empty body with
 * two values in the map argument. Refresh and Reset dispatch sync actions instead of building a
 * body. Each branch hands the caller's Continuation to the client and returns the client's result
 * unchanged.
 */
package com.calldorado.lookup.report;

import com.calldorado.lookup.strings.KeyFragments;
import com.calldorado.lookup.event.Action;
import com.calldorado.lookup.flow.AttachmentToJson;
import com.calldorado.lookup.network2.NetworkStateHolder;
import com.calldorado.lookup.serialization.keys.names.KeyNames;
import com.calldorado.lookup.sync.BatchSend;
import com.calldorado.lookup.sync.ReportClient;
import com.calldorado.lookup.sync.action.Flush;
import com.calldorado.lookup.sync.action.FlushAll;
import com.calldorado.lookup.feedback.model.FeedbackSummary;
import com.calldorado.lookup.feedback.FeedbackItemMapper;
import com.calldorado.lookup.feedback.FailMapper;
import com.calldorado.lookup.scan.json.JsonFieldMode;
import com.calldorado.lookup.payload.JsonPayload;
import com.calldorado.lookup.payload.events.FieldRefresh;
import com.calldorado.lookup.model.impl.DefaultEmptyImpl;
import com.calldorado.lookup.control.Refresh;
import com.calldorado.lookup.control.state.Reset;
import com.calldorado.lookup.state.JsonKeys;
import com.calldorado.lookup.state.model.Store;
import com.calldorado.lookup.tracking.stats.daily.summary.DailyEvent;
import com.calldorado.lookup.tracking.stats.DecipherEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import unnamed.StringHelper;

public final class EventPayloadSender {
    /**
     * Built once in the constructor and used by every branch of send.
     */
    public final ReportClient sender;
    /**
     * Handed to the ReportClient as well as kept here. send itself never reads it.
     */
    public final Store settings;

    /**
     * The two providers reach ReportClient in the opposite order from this signature: provider
     * first, then baseUrlProvider.
     */
    public EventPayloadSender(DefaultEmptyImpl defaultEmptyImpl, Store store, String version, Function0 baseUrlProvider, Function0 provider) {
        this.settings = store;
        this.sender = new ReportClient(defaultEmptyImpl, store, version, provider, baseUrlProvider);
    }

    /**
     * The instanceof checks run in a fixed order, so an event that implements several of these
     * types takes the first matching branch, starting with JsonPayload. Only the listed types are
     * handled.
     */
    public final Object send(Action event, Continuation continuation) {
        ReportClient reportClient = this.sender;
        Object result;
        if (event instanceof JsonPayload) {
            // JsonPayload bypasses field-mode key resolution and all JSON building in this class.
            result = reportClient.reportLastRun((JsonPayload) event, continuation);
        } else {
            // The client's field mode decides, via KeyNames.resolve, the cond value used by the
            // request branches below.
            JsonFieldMode perm = reportClient.fieldMode;

            // Handle field refresh events
            if (event instanceof FieldRefresh) {
                FieldRefresh fieldRefresh = (FieldRefresh) event;
                String cond = KeyNames.resolve("data_not_found", perm);
                String path = JsonKeys.lookup("decode");

                JsonObject eventData = new JsonObject();
                eventData.addProperty(JsonKeys.lookup("disabled"), fieldRefresh.disabled);

                Function1 serializer = AttachmentToJson.instance;
                // expanded is always written, even as an empty array, whereas pinger below is left
                // out entirely when its list is empty.
                JsonArray expandedArray = new JsonArray();
                Iterator iterator = fieldRefresh.expanded.iterator();
                while (iterator.hasNext()) {
                    expandedArray.add((JsonElement) serializer.invoke(iterator.next()));
                }
                eventData.add(JsonKeys.lookup("expanded"), expandedArray);

                List pingerList = fieldRefresh.pinger;
                if (!pingerList.isEmpty()) {
                    JsonArray pingerArray = new JsonArray();
                    Iterator pingerIterator = pingerList.iterator();
                    while (pingerIterator.hasNext()) {
                        // Each entry may be any Number and is cut to an int by intValue. For
                        // example, 3.7 is sent as 3.
                        pingerArray.add(Integer.valueOf(((Number) pingerIterator.next()).intValue()));
                    }
                    eventData.add(JsonKeys.lookup("pinger"), pingerArray);
                }

                Integer coroutine = fieldRefresh.coroutine;
                // A null coroutine omits the key rather than writing JSON null.
                if (coroutine != null) {
                    int intValue = coroutine.intValue();
                    eventData.addProperty(JsonKeys.lookup("coroutine"), Integer.valueOf(intValue));
                }
                // Gson's addProperty stores a null value as JSON null, so these four keys are
                // present even when their fields are null.
                eventData.addProperty(JsonKeys.lookup("filename"), fieldRefresh.filename);
                eventData.addProperty(JsonKeys.lookup("paraphrase"), fieldRefresh.paraphrase);
                eventData.addProperty(JsonKeys.lookup("cipher"), fieldRefresh.cipher);
                eventData.addProperty(JsonKeys.lookup("encipher"), fieldRefresh.encipher);

                // The body is the JSON text of eventData. The label "decode" is the same name that
                // was looked up for the path, and the trailing null and 80 are identical across
                // every request call in send.
                result = ReportClient.request(reportClient, path, "decode", eventData.toString(), cond, MapsKt.emptyMap(), null, continuation, 80);
            } else if (event instanceof FeedbackSummary) {
                FeedbackSummary feedbackEvent = (FeedbackSummary) event;
                String cond = KeyNames.resolve("data_not_found", perm);
                String path = JsonKeys.lookup("feedback_summary");

                JsonObject eventData = new JsonObject();
                // Keys in this branch are resolved with the event's own fieldMode, not the
                // client's. Only cond still uses the client's mode.
                String artistUsedKey = KeyNames.resolve("artist_used", feedbackEvent.fieldMode);
                FeedbackItemMapper itemMapper = FeedbackItemMapper.instance;
                JsonArray feedbackArray = new JsonArray();
                Iterator iterator = feedbackEvent.artistUsed.iterator();
                while (iterator.hasNext()) {
                    feedbackArray.add((JsonElement) itemMapper.invoke(iterator.next()));
                }
                eventData.add(artistUsedKey, feedbackArray);
                eventData.addProperty(KeyNames.resolve("contact", feedbackEvent.fieldMode), feedbackEvent.contact);
                eventData.addProperty(KeyNames.resolve("crawler", feedbackEvent.fieldMode), feedbackEvent.crawler);
                eventData.addProperty(KeyNames.resolve("critical", feedbackEvent.fieldMode), feedbackEvent.critical);
                eventData.addProperty(KeyNames.resolve("criticism", feedbackEvent.fieldMode), feedbackEvent.criticism);
                eventData.addProperty(KeyNames.resolve("grace", feedbackEvent.fieldMode), feedbackEvent.grace);
                // graphic is a primitive int and is boxed here so it goes through the Number
                // overload of addProperty.
                eventData.addProperty(KeyNames.resolve("graphic", feedbackEvent.fieldMode), Integer.valueOf(feedbackEvent.graphic));
                eventData.addProperty(KeyNames.resolve("greeting", feedbackEvent.fieldMode), feedbackEvent.greeting);
                eventData.addProperty(KeyNames.resolve("grungy", feedbackEvent.fieldMode), feedbackEvent.grungy);

                String failCounterKey = KeyNames.resolve("fail_counter", feedbackEvent.fieldMode);
                // Unlike FeedbackItemMapper, which is a shared instance, FailMapper is constructed
                // for each call and receives the whole event.
                FailMapper failMapper = new FailMapper(feedbackEvent);
                JsonArray failCounterArray = new JsonArray();
                for (Object failItem : feedbackEvent.failCounter) {
                    failCounterArray.add((JsonElement) failMapper.invoke(failItem));
                }
                eventData.add(failCounterKey, failCounterArray);

                // encipher is added last. Gson keeps insertion order, so the key order in the body
                // follows these calls.
                eventData.addProperty(KeyNames.resolve("encipher", feedbackEvent.fieldMode), feedbackEvent.encipher);

                result = ReportClient.request(reportClient, path, "feedback_summary", eventData.toString(), cond, MapsKt.emptyMap(), null, continuation, 80);
            } else if (event instanceof DailyEvent) {
                DailyEvent dailyEvent = (DailyEvent) event;
                // DailyEvent's cond comes from daily_ringtones rather than data_not_found. The
                // body is empty because included and clipboard travel in the map.
                String cond = KeyNames.resolve("daily_ringtones", perm);

                result = ReportClient.request(reportClient, JsonKeys.lookup("date_sent"), "date_sent", "", cond,
                        MapsKt.mapOf(
                                TuplesKt.to(JsonKeys.lookup("included"), dailyEvent.included),
                                TuplesKt.to(JsonKeys.lookup("clipboard"), dailyEvent.clipboard)
                        ), null, continuation, 80);
            } else if (event instanceof Refresh) {
                // No JSON is built for Refresh. The shared FlushAll action and a new BatchSend
                // bound to this same client are passed together to sendThen.
                FlushAll flushAll = FlushAll.instance;
                BatchSend batchSend = new BatchSend(reportClient);
                result = reportClient.sendThen(flushAll, batchSend, continuation);
            } else if (event instanceof DecipherEvent) {
                DecipherEvent decipherEvent = (DecipherEvent) event;
                String cond = KeyNames.resolve("data_not_found", perm);
                String path = JsonKeys.lookup("decipherer");
                // Only draftMessage goes into the body of a DecipherEvent.
                JsonObject data = new JsonObject();
                data.addProperty(JsonKeys.lookup("draft_message"), decipherEvent.draftMessage);
                result = ReportClient.request(
                        reportClient,
                        path,
                        "decipherer",
                        data.toString(),
                        cond,
                        MapsKt.emptyMap(),
                        null,
                        continuation,
                        80
                );
            } else if (event instanceof Reset) {
                // Reset dispatches the shared Flush action through trySend, with no body or path
                // chosen here.
                Flush flush = Flush.instance;
                result = reportClient.trySend(flush, continuation);
            } else if (event instanceof NetworkStateHolder) {
                NetworkStateHolder dataPayload = (NetworkStateHolder) event;
                String cond = KeyNames.resolve("data_not_found", perm);
                String path = JsonKeys.lookup("audio_internal");

                // The four property keys below are not fixed literals. Each key is the
                // concatenation of KeyFragments values in exactly the order appended, so
                // reordering, dropping or repeating a fragment changes the key the receiver sees.
                JsonObject eventData = new JsonObject();
                String targetEnvironmentMetal = KeyFragments.targetEnvironmentMetal;
                String channel = KeyFragments.channel;
                String instanceKey = KeyFragments.instanceKey;
                String capacity = KeyFragments.capacity;
                String agreement = KeyFragments.agreement;
                String superState = KeyFragments.superState;
                String grec = KeyFragments.grec;
                String factor = KeyFragments.factor;
                String characteristics = KeyFragments.characteristics;
                String center = KeyFragments.center;
                String rune = KeyFragments.rune;
                String releaseLiberator = KeyFragments.releaseLiberator;

                // Property keys are assembled from fragments at run time
                StringBuilder audioSizeBuilder = new StringBuilder();
                audioSizeBuilder.append(targetEnvironmentMetal);
                audioSizeBuilder.append(channel);
                audioSizeBuilder.append(instanceKey);
                audioSizeBuilder.append(capacity);
                audioSizeBuilder.append(instanceKey);
                audioSizeBuilder.append(agreement).append(superState).append(grec).append(factor);
                audioSizeBuilder.append(characteristics).append(center).append(channel).append(rune);
                // The builder is finished by StringHelper.appendTwo with releaseLiberator and grec
                // as its last two fragments.
                String audioSize = StringHelper.appendTwo(audioSizeBuilder, releaseLiberator, grec);

                // average and maximum are sent as Double values, while count and total below are
                // sent as Integer values.
                eventData.addProperty(audioSize, Double.valueOf(dataPayload.data.average));

                String avcPameters = KeyFragments.avcParameters;
                StringBuilder avcParametersBuilder = new StringBuilder();
                avcParametersBuilder.append(targetEnvironmentMetal);
                avcParametersBuilder.append(center);
                avcParametersBuilder.append(avcPameters);
                avcParametersBuilder.append(KeyFragments.infix);
                avcParametersBuilder.append(capacity);
                avcParametersBuilder.append(instanceKey).append(agreement).append(superState).append(grec);
                avcParametersBuilder.append(factor).append(characteristics).append(center).append(channel);
                // This key shares most fragments with the previous one but starts with center,
                // avcParameters and infix, so the two keys differ.
                String avcSize = StringHelper.appendThree(avcParametersBuilder, rune, releaseLiberator, grec);

                eventData.addProperty(avcSize, Double.valueOf(dataPayload.data.maximum));
                String videoParameters = KeyFragments.videoParameters;
                String jpeg = KeyFragments.jpeg;

                StringBuilder videoLengthBuilder = new StringBuilder();
                videoLengthBuilder.append(videoParameters);
                videoLengthBuilder.append(jpeg);
                videoLengthBuilder.append(avcPameters);
                videoLengthBuilder.append(factor);
                videoLengthBuilder.append(releaseLiberator);
                videoLengthBuilder.append(instanceKey).append(channel).append(instanceKey).append(agreement);

                // This key is completed inline with a final releaseLiberator instead of a
                // StringHelper call.
                eventData.addProperty(videoLengthBuilder.append(releaseLiberator).toString(), Integer.valueOf(dataPayload.data.count));

                StringBuilder patternBuilder = new StringBuilder();
                patternBuilder.append(characteristics);
                patternBuilder.append(center);
                patternBuilder.append(avcPameters);
                patternBuilder.append(avcPameters).append(grec).append(characteristics).append(instanceKey);
                patternBuilder.append(capacity).append(center).append(avcPameters).append(factor);
                patternBuilder.append(releaseLiberator).append(instanceKey).append(channel).append(instanceKey);
                // appendTwo closes this key with agreement and releaseLiberator, and the resulting
                // string keys the total.
                String timeForAdvertising = StringHelper.appendTwo(patternBuilder, agreement, releaseLiberator);
                eventData.addProperty(timeForAdvertising, Integer.valueOf(dataPayload.data.total));

                // The request uses the audio_internal path and label with the client-mode
                // data_not_found cond, like the other JSON branches.
                result = ReportClient.request(reportClient, path, "audio_internal", eventData.toString(), cond, MapsKt.emptyMap(), null, continuation, 80);
            } else {
                // Any Action type not matched above ends here and throws, so a new event type
                // needs its own branch before this else.
                throw new NoWhenBranchMatchedException();
            }
        }
        return result;
    }
}
