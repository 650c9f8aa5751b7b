/*
 * Holds one parsed ad verification entry: the vendor name, its script resources, tracking events,
 * verification parameters and any errors found while parsing. VastAdVerificationsParser fills all
 * five lists through the package-private constructor. Callers check hasErrors, reading
 * getFirstError only when it is true, and hasSingleScriptResource before calling
 * toVerificationScriptResource, which turns the entry into an OM SDK VerificationScriptResource.
 * getNotExecutedTrackingUrls picks the URLs listed for the verificationNotExecuted event.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.fluctjp.adsession.VerificationScriptResource;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.lorlevik.fluctsdk.shared.omsdk.AdVerificationErrorReason;

/**
 * Represents <Verification> element.
 * <p>
 * <ul>
 * <li>Lorlevik does not support multiple JavaScriptResource on a single verification.</li>
 * </ul>
 */
class AdVerificationData {
    /**
     * One script resource of a verification, with public final fields set once by the constructor.
     */
    public static class JavaScriptResource {
        /**
         * Attribute, required. It may {@code "omid"} by OMSDK meaning.
         */
        @NonNull
        public final String apiFramework;
        /**
         * Attribute, optional.
         */
        @Nullable
        public final Boolean browserOptional;
        /**
         * Element text, required.
         */
        @NonNull
        public final URL url;

        public JavaScriptResource(@NonNull String apiFramework,
                                  @Nullable Boolean browserOptional,
                                  @NonNull URL url) {
            this.apiFramework = apiFramework;
            this.browserOptional = browserOptional;
            this.url = url;
        }
    }

    /**
     * Pairs an event name with the URL listed for it; the URL is an empty string when the Tracking
     * element had no text.
     */
    public static class TrackingEvent {
        @NonNull
        public final String event;
        @NonNull
        public final String url;

        public TrackingEvent(@NonNull String event, @NonNull String url) {
            this.event = event;
            this.url = url;
        }
    }

    /**
     * Vendor attribute value, passed on to the OM SDK only when exactly one verification parameter
     * is present.
     */
    @NonNull
    private final String vendor;
    @NonNull
    private final List<JavaScriptResource> scriptResources;
    @NonNull
    private final List<TrackingEvent> trackingEvents;
    /**
     * Text of each VerificationParameters element in document order; createScriptResource accepts
     * only zero or one entry.
     */
    @NonNull
    private final List<String> parameters;
    /**
     * Reasons why this AdVerificationData has errors.
     */
    @NonNull
    private final List<AdVerificationErrorReason> errors;

    /**
     * A factory interface to create {@link VerificationScriptResource},
     * easy to DI input dependency object {@link VerificationScriptResource}.
     */
    @VisibleForTesting
    public interface ScriptResourceFactory {
        @NonNull
        VerificationScriptResource createWithParameters(String vendor, URL resourceUrl, String parameters);

        @NonNull
        VerificationScriptResource createWithoutParameters(URL resourceUrl);
    }

    /**
     * The checks run in order: exactly one script resource first, then the parameter count.
     * Example: one resource with parameters ["p"] calls createWithParameters(vendor, url, "p"),
     * and one resource with no parameters calls createWithoutParameters(url). Two resources, or
     * one resource with two parameters, throws IllegalArgumentException.
     */
    @NonNull
    @VisibleForTesting
    VerificationScriptResource createScriptResource(@NonNull ScriptResourceFactory factory) {
        if (!hasSingleScriptResource()) {
            throw new IllegalArgumentException("<JavascriptResource/> must declare as a single item.");
        } else if (this.parameters.size() == 1) {
            return factory.createWithParameters(
                    this.vendor,
                    this.scriptResources.get(0).url,
                    this.parameters.get(0)
            );
        } else if (this.parameters.size() == 0) {
            return factory.createWithoutParameters(
                    this.scriptResources.get(0).url
            );
        } else {
            throw new IllegalArgumentException("<VerificationParameters/> must declare as a single-item or nothing.");
        }
    }

    @NonNull
    public List<String> getNotExecutedTrackingUrls() {
        return getTrackingUrls("verificationNotExecuted");
    }

    /**
     * Scans the tracking events in list order and keeps the URL of each one whose event name
     * matches exactly, including case. Duplicates are kept, and no match gives an empty list.
     */
    @NonNull
    private List<String> getTrackingUrls(@NonNull String name) {
        List<String> ret = new ArrayList<>();
        for (int i = 0; i < this.trackingEvents.size(); i++) {
            TrackingEvent event = this.trackingEvents.get(i);
            if (name.equals(event.event)) {
                ret.add(event.url);
            }
        }
        return ret;
    }

    AdVerificationData(@NonNull String vendor,
                       @NonNull List<JavaScriptResource> scriptResources,
                       @NonNull List<TrackingEvent> trackingEvents,
                       @NonNull List<String> parameters,
                       @NonNull List<AdVerificationErrorReason> errors) {
        this.vendor = vendor;
        this.scriptResources = scriptResources;
        this.trackingEvents = trackingEvents;
        this.parameters = parameters;
        this.errors = errors;
    }

    /**
     * Precondition: hasErrors() is true, because an empty errors list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    @NonNull
    public AdVerificationErrorReason getFirstError() {
        return this.errors.get(0);
    }

    public boolean hasSingleScriptResource() {
        return this.scriptResources.size() == 1;
    }

    public boolean hasErrors() {
        return this.errors.size() > 0;
    }

    /**
     * Binds createScriptResource to the OM SDK static factory methods, so it throws
     * IllegalArgumentException under the same conditions. Tests can pass another factory straight
     * to createScriptResource.
     */
    @NonNull
    public VerificationScriptResource toVerificationScriptResource() {
        return createScriptResource(new ScriptResourceFactory() {
            @NonNull
            @Override
            public VerificationScriptResource createWithParameters(String vendor, URL resourceUrl, String parameters) {
                return VerificationScriptResource.createVerificationScriptResourceWithParameters(
                        vendor,
                        resourceUrl,
                        parameters
                );
            }

            @NonNull
            @Override
            public VerificationScriptResource createWithoutParameters(URL resourceUrl) {
                return VerificationScriptResource.createVerificationScriptResourceWithoutParameters(
                        resourceUrl
                );
            }
        });
    }
}
