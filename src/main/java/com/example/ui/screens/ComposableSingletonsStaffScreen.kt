package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.PeopleOutline
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.FrostedGlassCard
import com.example.ui.theme.crimsonAlert
import com.example.ui.theme.emeraldSuccess
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import com.example.ui.theme.textMuted

// Property names are referenced by name from the compiled staff screen.
internal object `ComposableSingletons$StaffScreenKt` {
  internal val `lambda$473507910`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Face, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Face Attendance", fontWeight = FontWeight.Bold)
  }

  internal val `lambda$1306344107`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PersonAdd, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Add Staff", fontWeight = FontWeight.Bold)
  }

  /**
   * Icon and text both take glassVioletPrimary explicitly, so the button's own content color does
   * not apply to them.
   */
  internal val `lambda$1532519190`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.FileDownload, null, Modifier.size(16.dp), tint = glassVioletPrimary)
    Spacer(Modifier.width(4.dp))
    Text("Excel", color = glassVioletPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }

  internal val `lambda$_240747696`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddCircle, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Assign Task", fontWeight = FontWeight.Bold)
  }

  /**
   * Compact versions of the action labels: 16dp icons and 12sp text, against 18dp icons and
   * default text size above. softWrap = false with maxLines = 1 keeps each label on one line in a
   * narrow button instead of growing its height.
   */
  internal val `lambda$1167005729`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Face, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Face Attendance", fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  internal val `lambda$141127686`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PersonAdd, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Add Staff", fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * Full wording of the export label, held to one line. The shorter "Excel" label serves the space
   * where this text will not fit.
   */
  internal val `lambda$_210281203`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.FileDownload, null, Modifier.size(16.dp), tint = glassVioletPrimary)
    Spacer(Modifier.width(4.dp))
    Text("Export Payroll Report (Excel)", color = glassVioletPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * Uses 12.5sp, not the 12sp of its compact siblings, so changing one size does not change the
   * others.
   */
  internal val `lambda$782751275`: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddCircle, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Assign Task", fontSize = 12.5.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * Text only with no icon, at 11sp, smaller than any other action label here.
   */
  internal val `lambda$_1826292764`: @Composable RowScope.() -> Unit = {
    Text("Mark All On Duty", color = glassVioletPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
  }

  internal val `lambda$1223159537`: @Composable RowScope.() -> Unit = {
    Text("Add Staff Member", fontWeight = FontWeight.Bold)
  }

  /**
   * Icon-only controls pass a content description so screen readers have something to announce.
   * Icons placed beside a Text label pass null because the text already names the action.
   */
  internal val `lambda$1046987960`: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, "Edit", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  /**
   * AutoMirrored icons flip in right-to-left layouts, so "previous" still points toward the start
   * of the row.
   */
  internal val `lambda$_2082129603`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBackIos, "Previous Month", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  internal val `lambda$1502633076`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowForwardIos, "Next Month", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  /**
   * The Box centers the 30dp icon inside the 56dp circular Surface it is passed to, leaving 13dp
   * on each side ((56 - 30) / 2).
   */
  internal val `lambda$1329034591`: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
      Icon(Icons.Default.PeopleOutline, null, Modifier.size(30.dp), tint = glassVioletPrimary)
    }
  }

  internal val `lambda$884638864`: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 36.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Same ordering rule: lambda$1329034591 is declared above, so it is already set when this
      // runs.
      Surface(modifier = Modifier.size(56.dp), shape = CircleShape, color = glassVioletLight, content = `lambda$1329034591`)
      Spacer(Modifier.height(12.dp))
      Text("No staff registered", color = textDark, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
      Spacer(Modifier.height(4.dp))
      // 0.9f takes 90% of the width left after the 20dp side padding, so this longer line wraps
      // before the column edges.
      Text("Add staff members in the Roster tab to compute their monthly payroll.", modifier = Modifier.fillMaxWidth(0.9f), color = textMuted, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
  }

  /**
   * This property reads lambda$884638864 while the object initializes, and object properties
   * initialize top to bottom. It must stay below that property, or it would pick up null.
   */
  internal val `lambda$_1358618564`: @Composable LazyItemScope.() -> Unit = {
    FrostedGlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(20.dp), content = `lambda$884638864`)
  }

  internal val `lambda$_1493303409`: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, "Edit", tint = glassVioletPrimary)
  }

  internal val `lambda$974258213`: @Composable RowScope.() -> Unit = {
    Text("Confirm Disbursal", fontWeight = FontWeight.Bold)
  }

  internal val `lambda$502717108`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val `lambda$_2057404330`: @Composable () -> Unit = {
    Text("Leaves Taken")
  }

  /**
   * Placeholder text only; it shows while the field is empty and is never entered as a value.
   */
  internal val `lambda$710358871`: @Composable () -> Unit = {
    Text("e.g. 4")
  }

  internal val `lambda$_833228636`: @Composable () -> Unit = {
    Text("Transaction Reference / Bank UTR #")
  }

  internal val `lambda$_1951409149`: @Composable () -> Unit = {
    Text("e.g. UTR-9821481023")
  }

  internal val `lambda$_656900379`: @Composable () -> Unit = {
    Text("Internal Payroll Notes")
  }

  internal val `lambda$2065022340`: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close", tint = textMuted)
  }

  internal val `lambda$1332776334`: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Send via WhatsApp", fontWeight = FontWeight.Bold)
  }

  internal val `lambda$1175082000`: @Composable RowScope.() -> Unit = {
    Text("Close")
  }

  internal val `lambda$1925507425`: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(32.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The success color marks an empty task category as a finished state rather than an error.
      Icon(Icons.Default.CheckCircleOutline, null, Modifier.size(48.dp), tint = emeraldSuccess)
      Spacer(Modifier.height(10.dp))
      Text("No tasks in this category", color = textDark, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
  }

  /**
   * Reads lambda$1925507425 during initialization, so it must stay declared after that property.
   * The 16dp top padding is the only gap between this card and whatever sits above it in the list.
   */
  internal val `lambda$1908748045`: @Composable LazyItemScope.() -> Unit = {
    FrostedGlassCard(Modifier.fillMaxWidth().padding(top = 16.dp), RoundedCornerShape(20.dp), content = `lambda$1925507425`)
  }

  internal val `lambda$1615309086`: @Composable () -> Unit = {
    Icon(Icons.Default.DeleteOutline, "Delete", Modifier.size(16.dp), tint = textMuted)
  }

  internal val `lambda$_1678146983`: @Composable RowScope.() -> Unit = {
    Text("Save Staff", fontWeight = FontWeight.Bold)
  }

  /**
   * Only the destructive action uses crimsonAlert; the neutral choices beside it keep the default
   * text color.
   */
  internal val `lambda$1830740939`: @Composable RowScope.() -> Unit = {
    Text("Delete", color = crimsonAlert, fontWeight = FontWeight.Bold)
  }

  internal val `lambda$_690384442`: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  internal val `lambda$_1292653002`: @Composable () -> Unit = {
    Text("Staff ID * (e.g. STF-101)")
  }

  internal val `lambda$_576311329`: @Composable () -> Unit = {
    Text("Full Name *")
  }

  internal val `lambda$324756606`: @Composable () -> Unit = {
    Text("Specialty / Role (e.g. Master Stylist)")
  }

  internal val `lambda$_2118206812`: @Composable () -> Unit = {
    Text("Off-Duty / Leave Reason")
  }

  internal val `lambda$1872902949`: @Composable () -> Unit = {
    Text("e.g. Weekly Off, Sick Leave, Shift Ends 3 PM")
  }

  internal val `lambda$2126892476`: @Composable () -> Unit = {
    Text("Contact Phone")
  }

  internal val `lambda$_745843721`: @Composable () -> Unit = {
    Text("Commission (%)")
  }

  internal val `lambda$_1547382359`: @Composable () -> Unit = {
    Text("Allowed Paid Leaves (Days)")
  }

  internal val `lambda$1486776810`: @Composable () -> Unit = {
    Text("e.g. 2")
  }

  internal val `lambda$_704349997`: @Composable () -> Unit = {
    Text("e.g. 25.00")
  }

  internal val `lambda$_1289632444`: @Composable () -> Unit = {
    Text("Bank Name (e.g. HDFC Bank, SBI, Chase)")
  }

  internal val `lambda$_761391995`: @Composable () -> Unit = {
    Text("e.g. State Bank of India")
  }

  internal val `lambda$_233151546`: @Composable () -> Unit = {
    Icon(Icons.Default.AccountBalance, null, tint = glassVioletPrimary)
  }

  internal val `lambda$450719597`: @Composable () -> Unit = {
    Text("Account Number")
  }

  internal val `lambda$1283650158`: @Composable () -> Unit = {
    Text("e.g. 123456789012")
  }

  internal val `lambda$2116580719`: @Composable () -> Unit = {
    Icon(Icons.Default.Numbers, null, tint = glassVioletPrimary)
  }

  internal val `lambda$_942213812`: @Composable () -> Unit = {
    Text("IFSC / Routing Code")
  }

  internal val `lambda$_109283251`: @Composable () -> Unit = {
    Text("e.g. SBIN0001234")
  }

  internal val `lambda$723647310`: @Composable () -> Unit = {
    Icon(Icons.Default.Tag, null, tint = glassVioletPrimary)
  }

  internal val `lambda$535128985`: @Composable () -> Unit = {
    Text("Staff UPI ID / Payment Handle (Optional)")
  }

  internal val `lambda$_1934202534`: @Composable () -> Unit = {
    Text("e.g. stylist@upi")
  }

  internal val `lambda$1382089418`: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close", tint = textMuted)
  }

  internal val `lambda$_704727850`: @Composable () -> Unit = {
    Text("Reason (e.g. Weekly Off)")
  }

  internal val `lambda$1295877499`: @Composable RowScope.() -> Unit = {
    Text("Save Duty Status", fontWeight = FontWeight.Bold)
  }
}
