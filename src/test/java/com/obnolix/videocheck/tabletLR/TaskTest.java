/*
 * Plain JUnit test, run without Robolectric, of Task.fromJson: tasks come back in array order,
 * fields left out take defaults, and an object without a tasks array throws JSONException.
 */
package com.obnolix.videocheck.tabletLR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.obnolix.videocheck.tabletLR.bean.Task;

import org.json.JSONException;
import org.junit.Test;

import java.util.List;

public class TaskTest {
    @Test
    public void fromJsonKeepsTheOrderAndDefaults() throws JSONException {
        List<Task> tasks = Task.fromJson("{\"tasks\":[{\"type\":\"photo\",\"text\":\"Fronte\",\"duration\":5,\"skippable\":true},{\"type\":\"video\"}]}");
        assertEquals(2, tasks.size());
        assertEquals("photo", tasks.get(0).getType());
        assertEquals("Fronte", tasks.get(0).getText());
        assertEquals(5, tasks.get(0).getDuration());
        assertEquals(true, tasks.get(0).isSkippable());
        assertEquals("video", tasks.get(1).getType());
        // The second task has only a type, so url defaults to an empty string and duration to 0.
        assertEquals("", tasks.get(1).getUrl());
        assertEquals(0, tasks.get(1).getDuration());
    }

    @Test
    public void fromJsonWithoutTasksThrows() {
        assertThrows(JSONException.class, () -> Task.fromJson("{\"other\":[]}"));
    }
}
