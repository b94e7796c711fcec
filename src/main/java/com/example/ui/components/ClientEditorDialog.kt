package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Client
import com.example.data.model.Staff
import com.example.ui.theme.CrimsonAlert

/**
 * Adds a client (client == null) or edits one: name and WhatsApp phone are required; email,
 * preferred stylist and notes / formulas are optional.
 */
@Composable
fun AddEditClientDialog(
    client: Client?,
    staff: List<Staff>,
    allClients: List<Client>,
    onDismiss: () -> Unit,
    onSave: (Client) -> Unit
) {
    var name by remember { mutableStateOf(client?.name ?: "") }
    var phone by remember { mutableStateOf(client?.phone ?: "") }
    var email by remember { mutableStateOf(client?.email ?: "") }
    var notes by remember { mutableStateOf(client?.notes ?: "") }
    var preferredStaffId by remember { mutableStateOf(client?.preferredStaffId ?: "") }
    var stylistMenuOpen by remember { mutableStateOf(false) }
    var triedToSave by remember { mutableStateOf(false) }
    val stylistOptions = staff.map { member ->
        StaffDropdownOption(member.staffId, member.name, member.role, member.name.split(" ").mapNotNull { it.firstOrNull()?.uppercase() }.joinToString("").take(2))
    }
    val missingRequired = name.isBlank() || phone.isBlank()
    val focusManager = LocalFocusManager.current
    // Focus (and the keyboard) leave the fields before the dialog goes away.
    val close = { focusManager.clearFocus(); onDismiss() }

    FormPanel(
        onDismissRequest = close,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (client == null) "Add New Client" else "Edit Client", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = close, content = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_387828676`)
            }
        },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = name, onValueChange = { name = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.`lambda$1327416913`,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_879974445`,
                    isError = triedToSave && name.isBlank()
                )
                OutlinedTextField(
                    value = phone, onValueChange = { phone = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_805081606`,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_394332420`,
                    isError = triedToSave && phone.isBlank()
                )
                OutlinedTextField(
                    value = email, onValueChange = { email = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.`lambda$540672601`,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.`lambda$951421787`
                )
                Box {
                    val chosen = stylistOptions.firstOrNull { it.id == preferredStaffId }
                    TextButton(onClick = { stylistMenuOpen = true }, modifier = Modifier.fillMaxWidth()) {
                        `ComposableSingletons$AddEditClientDialogKt`.`lambda$1827012989`()
                        if (chosen == null) `ComposableSingletons$AddEditClientDialogKt`.`lambda$1703784711`()
                        else Text("Preferred: ${chosen.name} (${chosen.role})")
                    }
                    DropdownMenu(expanded = stylistMenuOpen, onDismissRequest = { stylistMenuOpen = false }) {
                        DropdownMenuItem(
                            text = `ComposableSingletons$AddEditClientDialogKt`.`lambda$1703784711`,
                            onClick = { preferredStaffId = ""; stylistMenuOpen = false }
                        )
                        stylistOptions.forEach { option ->
                            DropdownMenuItem(
                                text = { Text("${option.initials} · ${option.name} (${option.role})") },
                                onClick = { preferredStaffId = option.id; stylistMenuOpen = false }
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = notes, onValueChange = { notes = it }, modifier = Modifier.fillMaxWidth(), minLines = 2,
                    label = `ComposableSingletons$AddEditClientDialogKt`.`lambda$1886426808`,
                    placeholder = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_55682247`,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.`lambda$_1997791302`
                )
                if (triedToSave && missingRequired) {
                    Text("Client name and WhatsApp phone number are required.", color = CrimsonAlert, fontSize = 13.sp)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                triedToSave = true
                if (!missingRequired) {
                    focusManager.clearFocus()
                    val base = client ?: Client(name = "", phone = "")
                    onSave(base.copy(name = name.trim(), phone = phone.trim(), email = email.trim(), notes = notes.trim(), preferredStaffId = preferredStaffId))
                }
            }) { Text(if (client == null) "Save Client" else "Save Changes") }
        },
        dismissButton = { TextButton(onClick = close, content = `ComposableSingletons$AddEditClientDialogKt`.`lambda$509826343`) }
    )
}
