/*
 * Renders one country row in the dial-code picker: the flag and country name sit on the left, the
 * dial code sits on the right, and a faint divider follows. The holder is built once with the
 * preset list and two shared state holders, then invoked once per index. Tapping a row writes that
 * preset's dial code into the shared code and sets the picker flag to false.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.glassBorderSubtle
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import com.example.util.RegionPreset

internal class PosCheckoutRegionItem(
    private val items: List<RegionPreset>,
    private val currentDialCode: MutableState<String>,
    private val showCountryPrefixPicker: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, otherwise the lookup throws.
        val preset = items[index]
        // Modifier order matters here. clickable comes before padding, so the 4dp horizontal and
        // 10dp vertical padding falls inside the tap target and the whole row width responds.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Picking a country applies its dial code and closes the picker
                    currentDialCode.value = preset.dialCode
                    showCountryPrefixPicker.value = false
                }
                .padding(horizontal = 4.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This inner row groups the flag and the name, so SpaceBetween pushes only the dial
            // code to the far edge.
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = preset.flagEmoji,
                    fontSize = 20.sp,
                )
                // A fixed 10dp gap separates the 20sp flag emoji from the country name.
                Spacer(
                    modifier = Modifier.width(
                        10.dp,
                    ),
                )
                Text(
                    text = preset.countryName,
                    color = textDark,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The dial code is bold in the primary violet, which sets it apart from the country
            // name.
            Text(
                text = preset.dialCode,
                color = glassVioletPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The divider is emitted after the Row rather than inside it, so every row, the last
        // included, ends with a line at half the subtle border alpha.
        HorizontalDivider(
            color = glassBorderSubtle.copy(alpha = 0.5f),
        )
    }
}
