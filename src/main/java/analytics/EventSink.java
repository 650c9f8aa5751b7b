/*
 * The sink the loggers write to. logEvent sends one named event with its parameters, and the
 * setters record user attributes; FirebaseEventLogger applies them as default event parameters.
 */
package analytics;

import android.os.Bundle;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

public interface EventSink {
    void logEvent(String eventName, Bundle params);

    void setAuthType(String loginStatusName);

    void setMemberType(String memberType);

    void setPoints(String points);

    void setResearchType(PontaResearchSurveyResponse.ResearchMemberStatus researchMemberStatus);
}
