package com.example.ui.components

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.example.util.FaceRecognitionHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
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
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val imageUri = remember { mutableStateOf(client?.imageUri?.ifBlank { null }) }
    val faceEmbedding = remember { mutableStateOf(client?.faceEmbedding ?: "") }
    val lastExtractedUri = remember { mutableStateOf<String?>(null) }
    val duplicateClientMatch = remember { mutableStateOf<Pair<Client, Float>?>(null) }
    val faceDetectionStatus = remember { mutableStateOf(if (client?.faceEmbedding?.isNotBlank() == true) "✓ Face ID enrolled" else "") }
    var showSourcePicker by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (client != null && client.faceEmbedding.isNotBlank()) {
            withContext(Dispatchers.IO) { checkInitialFaceEmbedding(client.faceEmbedding, context, allClients, client, duplicateClientMatch, faceDetectionStatus) }
        }
    }
    // A picked photo is fitted to the face, kept in the app's files and enrolled, with the duplicate check.
    val usePhoto = { uri: Uri ->
        faceDetectionStatus.value = "Reading face…"
        scope.launch {
            withContext(Dispatchers.IO) {
                val bitmap = FaceRecognitionHelper.decodeBitmapSafely(context, uri.toString()) ?: run { faceDetectionStatus.value = "Could not read this photo"; return@withContext }
                val file = File(File(context.filesDir, "client_photos").apply { mkdirs() }, "client_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { FaceRecognitionHelper.cropToFaceFitIfDetected(bitmap).compress(Bitmap.CompressFormat.JPEG, 92, it) }
                imageUri.value = file.absolutePath
                duplicateClientMatch.value = null
                checkFaceForNewClient(context, allClients, client, imageUri, faceEmbedding, lastExtractedUri, duplicateClientMatch, faceDetectionStatus)
            }
        }
    }
    val removePhoto = { imageUri.value = null; faceEmbedding.value = ""; duplicateClientMatch.value = null; faceDetectionStatus.value = "" }
    val save = { base: Client ->
        onSave(base.copy(name = name.trim(), phone = phone.trim(), email = email.trim(), notes = notes.trim(), preferredStaffId = preferredStaffId,
            imageUri = imageUri.value ?: "", faceEmbedding = faceEmbedding.value))
    }
    val focusManager = LocalFocusManager.current
    // Focus (and the keyboard) leave the fields before the dialog goes away.
    val close = { focusManager.clearFocus(); onDismiss() }

    FormPanel(
        onDismissRequest = close,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(if (client == null) "Add New Client" else "Edit Client", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = close, content = `ComposableSingletons$AddEditClientDialogKt`.closeIcon)
            }
        },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = name, onValueChange = { name = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.clientNameLabel,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.personIcon,
                    isError = triedToSave && name.isBlank()
                )
                OutlinedTextField(
                    value = phone, onValueChange = { phone = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.phoneLabel,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.phoneIcon,
                    isError = triedToSave && phone.isBlank()
                )
                OutlinedTextField(
                    value = email, onValueChange = { email = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                    label = `ComposableSingletons$AddEditClientDialogKt`.emailLabel,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.emailIcon
                )
                Box {
                    val chosen = stylistOptions.firstOrNull { it.id == preferredStaffId }
                    TextButton(onClick = { stylistMenuOpen = true }, modifier = Modifier.fillMaxWidth()) {
                        `ComposableSingletons$AddEditClientDialogKt`.stylistIcon()
                        if (chosen == null) `ComposableSingletons$AddEditClientDialogKt`.anyStylistText()
                        else Text("Preferred: ${chosen.name} (${chosen.role})")
                    }
                    DropdownMenu(expanded = stylistMenuOpen, onDismissRequest = { stylistMenuOpen = false }) {
                        DropdownMenuItem(
                            text = `ComposableSingletons$AddEditClientDialogKt`.anyStylistText,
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
                    label = `ComposableSingletons$AddEditClientDialogKt`.notesLabel,
                    placeholder = `ComposableSingletons$AddEditClientDialogKt`.notesPlaceholder,
                    leadingIcon = `ComposableSingletons$AddEditClientDialogKt`.notesIcon
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(faceDetectionStatus.value.ifEmpty { if (imageUri.value == null) "No photo" else "Photo set" }, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    OutlinedButton(onClick = { showSourcePicker = true }, content = `ComposableSingletons$AddEditClientDialogKt`.changePhotoLabel)
                    if (imageUri.value != null) {
                        TextButton(onClick = removePhoto) {
                            `ComposableSingletons$AddEditClientDialogKt`.removeBadge()
                        }
                    }
                }
                duplicateClientMatch.value?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        `ComposableSingletons$AddEditClientDialogKt`.warningIcon()
                        Box(modifier = Modifier.weight(1f)) { `ComposableSingletons$AddEditClientDialogKt`.duplicateFaceWarning() }
                    }
                    if (!missingRequired) {
                        Button(onClick = { focusManager.clearFocus(); save(client ?: Client(name = "", phone = "")) },
                            colors = ButtonDefaults.buttonColors(containerColor = CrimsonAlert), content = `ComposableSingletons$AddEditClientDialogKt`.saveAnywayLabel)
                    }
                }
                if (triedToSave && missingRequired) {
                    Text("Client name and WhatsApp phone number are required.", color = CrimsonAlert, fontSize = 13.sp)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                triedToSave = true
                // A face that matches another client waits for Save Anyway.
                if (!missingRequired && duplicateClientMatch.value == null) {
                    focusManager.clearFocus()
                    save(client ?: Client(name = "", phone = ""))
                }
            }) { Text(if (client == null) "Save Client" else "Save Changes") }
        },
        dismissButton = { TextButton(onClick = close, content = `ComposableSingletons$AddEditClientDialogKt`.cancelLabel) }
    )
    if (showSourcePicker) {
        ImageSourcePickerDialog(hasPhoto = imageUri.value != null, onImagePicked = { showSourcePicker = false; usePhoto(it) },
            onRemove = removePhoto,
            onDismiss = { showSourcePicker = false })
    }
}
