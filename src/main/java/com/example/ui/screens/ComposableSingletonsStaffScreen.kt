/*
 * Holds fixed composable lambdas that the staff screen passes into slots: button labels,
 * standalone icons, text-field labels and placeholders, and two empty-state cards. Each property
 * is built once when the object initializes and is then reused on every recomposition, since none
 * of them takes parameters or reads screen state. A lambda's receiver type decides which slot it
 * fits: RowScope for button content, ColumnScope for card bodies, LazyItemScope for lazy list
 * items, and no receiver for icon and text-field slots. Colors come from theme constants, and the
 * two cards place their ColumnScope bodies inside FrostedGlassCard.
 */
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
  /**
   * The full-size button labels use an 18dp icon, a 4dp gap and bold text at the button's default
   * size. The icon has no content description, so accessibility services read only the text beside
   * it.
   */
  internal val faceAttendanceLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Face, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Face Attendance", fontWeight = FontWeight.Bold)
  }

  internal val addStaffLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PersonAdd, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Add Staff", fontWeight = FontWeight.Bold)
  }

  /**
   * Short form of exportPayrollLabel, with the icon and text tinted glassVioletPrimary instead of
   * taking the button's content color. Unlike the other compact labels it does not set maxLines,
   * so a narrow slot can still wrap it.
   */
  internal val exportPayrollCompactLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.FileDownload, null, Modifier.size(16.dp), tint = glassVioletPrimary)
    Spacer(Modifier.width(4.dp))
    Text("Excel", color = glassVioletPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
  }

  internal val assignTaskLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddCircle, null, Modifier.size(18.dp))
    Spacer(Modifier.width(4.dp))
    Text("Assign Task", fontWeight = FontWeight.Bold)
  }

  /**
   * The compact labels shrink the icon to 16dp and the text to 12sp. They turn off softWrap and
   * cap maxLines at 1 so the label stays on one line in a narrow button.
   */
  internal val faceAttendanceCompactLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Face, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Face Attendance", fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  internal val addStaffCompactLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PersonAdd, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Add Staff", fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * The longest label in the object, kept to one line by softWrap = false and maxLines = 1. Any
   * text that does not fit is cut off rather than wrapped.
   */
  internal val exportPayrollLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.FileDownload, null, Modifier.size(16.dp), tint = glassVioletPrimary)
    Spacer(Modifier.width(4.dp))
    Text("Export Payroll Report (Excel)", color = glassVioletPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * Uses 12.5sp where the other compact labels use 12sp.
   */
  internal val assignTaskCompactLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.AddCircle, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Assign Task", fontSize = 12.5.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
  }

  /**
   * Text only, with no icon. At 11sp it is the smallest text in the object and is tinted with the
   * primary color.
   */
  internal val markAllOnDutyLabel: @Composable RowScope.() -> Unit = {
    Text("Mark All On Duty", color = glassVioletPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
  }

  internal val addStaffMemberLabel: @Composable RowScope.() -> Unit = {
    Text("Add Staff Member", fontWeight = FontWeight.Bold)
  }

  /**
   * Shares its content description and tint with editIconFullSize, but this one is pinned to 18dp.
   */
  internal val editIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, "Edit", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  /**
   * These two month arrows use auto-mirrored icons, so they flip direction in right-to-left
   * layouts. Each carries its own content description because no text sits beside it.
   */
  internal val previousMonthIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBackIos, "Previous Month", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  internal val nextMonthIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowForwardIos, "Next Month", Modifier.size(18.dp), tint = glassVioletPrimary)
  }

  /**
   * The Box centers the 30dp icon. If the box fills the 56dp circle it is placed in, the icon sits
   * (56 - 30) / 2 = 13dp from each edge.
   */
  internal val peopleIcon: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
      Icon(Icons.Default.PeopleOutline, null, Modifier.size(30.dp), tint = glassVioletPrimary)
    }
  }

  /**
   * Empty-state body for the payroll list, stacked and centered both ways. The 20dp horizontal
   * padding means a 340dp wide card leaves 300dp for the content.
   */
  internal val noPayrollStaffContent: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 36.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Same ordering rule: peopleIcon is declared above, so it is already set when this
      // runs.
      Surface(modifier = Modifier.size(56.dp), shape = CircleShape, color = glassVioletLight, content = peopleIcon)
      // These spacers set the gaps in the stack: 12dp below the circle and 4dp between the title
      // and the hint.
      Spacer(Modifier.height(12.dp))
      Text("No staff registered", color = textDark, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
      Spacer(Modifier.height(4.dp))
      // The hint takes 90% of the column width. With 300dp available it wraps within 270dp, and
      // TextAlign.Center keeps the shorter lines centered.
      Text("Add staff members in the Roster tab to compute their monthly payroll.", modifier = Modifier.fillMaxWidth(0.9f), color = textMuted, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
  }

  /**
   * This property reads noPayrollStaffContent while the object initializes, and object properties
   * initialize top to bottom. It must stay below that property, or it would pick up null.
   */
  internal val noPayrollStaffCard: @Composable LazyItemScope.() -> Unit = {
    FrostedGlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(20.dp), content = noPayrollStaffContent)
  }

  /**
   * Leaves out the size modifier, so the icon takes Icon's default size rather than the 18dp used
   * by editIcon.
   */
  internal val editIconFullSize: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, "Edit", tint = glassVioletPrimary)
  }

  /**
   * Confirm and cancel labels for the disbursal action. Only the confirm label is bold.
   */
  internal val confirmDisbursalLabel: @Composable RowScope.() -> Unit = {
    Text("Confirm Disbursal", fontWeight = FontWeight.Bold)
  }

  internal val cancelDisbursalLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  /**
   * Label and placeholder pairs for text fields. The placeholder shows a sample value and is
   * visible only while the field is empty.
   */
  internal val leavesTakenLabel: @Composable () -> Unit = {
    Text("Leaves Taken")
  }

  internal val leavesTakenPlaceholder: @Composable () -> Unit = {
    Text("e.g. 4")
  }

  internal val transactionReferenceLabel: @Composable () -> Unit = {
    Text("Transaction Reference / Bank UTR #")
  }

  internal val transactionReferencePlaceholder: @Composable () -> Unit = {
    Text("e.g. UTR-9821481023")
  }

  internal val payrollNotesLabel: @Composable () -> Unit = {
    Text("Internal Payroll Notes")
  }

  /**
   * A standalone close icon, so it keeps a "Close" content description and a muted tint.
   * dutyCloseIcon is built the same way for a different dialog.
   */
  internal val slipCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close", tint = textMuted)
  }

  /**
   * Uses a 6dp gap after the 16dp icon, wider than the 4dp gap in the other icon labels.
   */
  internal val sendViaWhatsAppLabel: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.Send, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Send via WhatsApp", fontWeight = FontWeight.Bold)
  }

  internal val closeLabel: @Composable RowScope.() -> Unit = {
    Text("Close")
  }

  /**
   * Empty-state body for the task list. It has 32dp padding on every side and no vertical
   * arrangement, so its items stack from the top. The green check icon marks the category as empty
   * rather than signaling an error.
   */
  internal val noTasksContent: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth().padding(32.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // At 48dp this icon is larger than the 30dp people icon, and it is drawn directly rather
      // than inside a tinted circle.
      Icon(Icons.Default.CheckCircleOutline, null, Modifier.size(48.dp), tint = emeraldSuccess)
      Spacer(Modifier.height(10.dp))
      Text("No tasks in this category", color = textDark, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
  }

  /**
   * Reads noTasksContent during initialization, so it must stay declared after that property.
   * The 16dp top padding is the only gap between this card and whatever sits above it in the list.
   */
  internal val noTasksCard: @Composable LazyItemScope.() -> Unit = {
    FrostedGlassCard(Modifier.fillMaxWidth().padding(top = 16.dp), RoundedCornerShape(20.dp), content = noTasksContent)
  }

  /**
   * Sized at 16dp with a muted tint. The "Delete" description remains because the icon stands
   * alone.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.DeleteOutline, "Delete", Modifier.size(16.dp), tint = textMuted)
  }

  internal val saveStaffLabel: @Composable RowScope.() -> Unit = {
    Text("Save Staff", fontWeight = FontWeight.Bold)
  }

  /**
   * Sets crimsonAlert explicitly, so this label does not inherit the button's content color the
   * way cancelLabel and saveStaffLabel do.
   */
  internal val deleteLabel: @Composable RowScope.() -> Unit = {
    Text("Delete", color = crimsonAlert, fontWeight = FontWeight.Bold)
  }

  internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
  }

  /**
   * Labels for the staff form fields. The asterisk is only part of the label text; nothing here
   * checks that the field is filled in.
   */
  internal val staffIdLabel: @Composable () -> Unit = {
    Text("Staff ID * (e.g. STF-101)")
  }

  internal val fullNameLabel: @Composable () -> Unit = {
    Text("Full Name *")
  }

  internal val roleLabel: @Composable () -> Unit = {
    Text("Specialty / Role (e.g. Master Stylist)")
  }

  internal val offDutyReasonLabel: @Composable () -> Unit = {
    Text("Off-Duty / Leave Reason")
  }

  internal val offDutyReasonPlaceholder: @Composable () -> Unit = {
    Text("e.g. Weekly Off, Sick Leave, Shift Ends 3 PM")
  }

  internal val phoneLabel: @Composable () -> Unit = {
    Text("Contact Phone")
  }

  internal val commissionLabel: @Composable () -> Unit = {
    Text("Commission (%)")
  }

  internal val paidLeavesLabel: @Composable () -> Unit = {
    Text("Allowed Paid Leaves (Days)")
  }

  internal val paidLeavesPlaceholder: @Composable () -> Unit = {
    Text("e.g. 2")
  }

  internal val commissionPlaceholder: @Composable () -> Unit = {
    Text("e.g. 25.00")
  }

  internal val bankNameLabel: @Composable () -> Unit = {
    Text("Bank Name (e.g. HDFC Bank, SBI, Chase)")
  }

  internal val bankNamePlaceholder: @Composable () -> Unit = {
    Text("e.g. State Bank of India")
  }

  /**
   * The three bank detail fields each get a leading icon tinted glassVioletPrimary with no content
   * description, so the field label is what names the field.
   */
  internal val bankIcon: @Composable () -> Unit = {
    Icon(Icons.Default.AccountBalance, null, tint = glassVioletPrimary)
  }

  internal val accountNumberLabel: @Composable () -> Unit = {
    Text("Account Number")
  }

  internal val accountNumberPlaceholder: @Composable () -> Unit = {
    Text("e.g. 123456789012")
  }

  internal val accountNumberIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Numbers, null, tint = glassVioletPrimary)
  }

  internal val ifscLabel: @Composable () -> Unit = {
    Text("IFSC / Routing Code")
  }

  internal val ifscPlaceholder: @Composable () -> Unit = {
    Text("e.g. SBIN0001234")
  }

  internal val ifscIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Tag, null, tint = glassVioletPrimary)
  }

  /**
   * The only payment field whose label marks it as optional.
   */
  internal val upiLabel: @Composable () -> Unit = {
    Text("Staff UPI ID / Payment Handle (Optional)")
  }

  internal val upiPlaceholder: @Composable () -> Unit = {
    Text("e.g. stylist@upi")
  }

  internal val dutyCloseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Close", tint = textMuted)
  }

  /**
   * A shorter reason label than offDutyReasonLabel, used where less width is available.
   */
  internal val offDutyReasonCompactLabel: @Composable () -> Unit = {
    Text("Reason (e.g. Weekly Off)")
  }

  /**
   * Bold label for the button that saves the duty status. Its text is set directly, not taken from
   * any state.
   */
  internal val saveDutyStatusLabel: @Composable RowScope.() -> Unit = {
    Text("Save Duty Status", fontWeight = FontWeight.Bold)
  }
}
