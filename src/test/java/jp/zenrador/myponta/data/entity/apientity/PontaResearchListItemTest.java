package jp.zenrador.myponta.data.entity.apientity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class PontaResearchListItemTest {

    private static String startDateText(String startDate) {
        return new Gson().fromJson("{\"title\":\"t\",\"survey_id\":\"s1\",\"point\":5,\"start_date\":\"" + startDate + "\"}",
                PontaResearchListItem.class).getStartDateText();
    }

    @Test
    public void startDateIsShownWithoutLeadingZerosAndAnUnreadableOneGivesNull() {
        assertEquals("2019/12/1", startDateText("2019-12-01 12:00:00"));
        assertEquals("2019/2/9", startDateText("2019-02-09 00:00:00"));
        assertNull(startDateText("2019/02/09"));
    }
}
