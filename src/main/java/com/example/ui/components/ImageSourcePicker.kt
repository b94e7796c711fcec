package com.example.ui.components

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * Where a photo comes from: the back camera (a still through the FileProvider), the gallery, or
 * removal of the current one. The chosen photo's URI goes to onImagePicked.
 */
@Composable
fun ImageSourcePickerDialog(
    hasPhoto: Boolean,
    onImagePicked: (Uri) -> Unit,
    onRemove: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val showPermissionDialog = remember { mutableStateOf(false) }
    val photoFile = remember { File(context.cacheDir, "photo_${System.currentTimeMillis()}.jpg") }
    val photoUri = remember { FileProvider.getUriForFile(context, "com.example.fileprovider", photoFile) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken -> if (taken) onImagePicked(Uri.fromFile(photoFile)) }
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(onImagePicked) }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(photoUri) else showPermissionDialog.value = true
    }

    if (showPermissionDialog.value) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = `ComposableSingletons$ImageSourcePickerDialogKt`.cameraPermissionTitle,
            text = `ComposableSingletons$ImageSourcePickerDialogKt`.cameraPermissionText,
            confirmButton = {
                TextButton(onClick = {
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                    onDismiss()
                }, content = `ComposableSingletons$ImageSourcePickerDialogKt`.openSettingsLabel)
            },
            dismissButton = { TextButton(onClick = onDismiss, content = `ComposableSingletons$ImageSourcePickerDialogKt`.permissionCancelLabel) }
        )
        return
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Photo") },
        text = {
            Column {
                TextButton(onClick = {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) camera.launch(photoUri)
                    else permission.launch(Manifest.permission.CAMERA)
                }) {
                    Row(verticalAlignment = Alignment.CenterVertically) { Text("Take Photo "); `ComposableSingletons$ImageSourcePickerDialogKt`.backCameraBadge() }
                }
                TextButton(onClick = { gallery.launch("image/*") }) { Text("Choose from Gallery") }
                if (hasPhoto) TextButton(onClick = { onRemove(); onDismiss() }) { `ComposableSingletons$ImageSourcePickerDialogKt`.removePhotoLabel() }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss, content = `ComposableSingletons$ImageSourcePickerDialogKt`.cancelLabel) }
    )
}
