/*
 * Checks toFormElements on an organization's raw form elements. Only TextInput elements with a
 * non-empty name are expected to survive, in their input order, with a null default value replaced
 * by an empty string.
 */
package app.convert

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tormevik.washington.data.model.purchase.FormElementData

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FormElementMapperTest {

    /** An organization's custom form keeps only complete text inputs, in order. */
    @Test
    fun keepsOnlyCompleteTextInputs() {
        // Four inputs. The nameless TextInput and the Checkbox should be dropped, leaving
        // costCenter and project.
        val elements = listOf(
            FormElementData(type = "TextInput", name = "costCenter", label = "Cost center", defaultValue = null),
            FormElementData(type = "TextInput", name = "", label = "No name"),
            FormElementData(type = "Checkbox", name = "accept", label = "Accept"),
            FormElementData(type = "TextInput", name = "project", label = "Project", pattern = "[0-9]+", defaultValue = "1")
        )

        val result = elements.toFormElements()

        assertEquals(listOf("costCenter", "project"), result.map { it.name })
        // costCenter had defaultValue null, which comes out as "" rather than null.
        assertEquals("", result[0].defaultValue)
        // The validation pattern is passed through unchanged.
        assertEquals("[0-9]+", result[1].pattern)
    }
}
