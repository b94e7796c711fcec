/*
 * Builds the Stock tab. InventoryScreen collects the product list, the profile and the expiring
 * items, filters products by category group and search text, and lays them out one card per row on
 * phones or two per row at 600 dp and wider. Card actions and the barcode scan collector write
 * into the screen's MutableState holders through the small setter functions. Those flags decide
 * which of the product form, the stock adjustment form, the barcode label form or the delete
 * dialog is composed. Each form keeps its own field text and hands a finished product or change
 * back to the screen, which passes it to the view model to save, adjust, update, delete or print.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.InventoryItem
import com.example.data.model.SalonProductCategories
import com.example.data.model.SalonProfile
import com.example.ui.components.FormField
import com.example.ui.components.FormPanel
import com.example.ui.components.FrostedGlassCard
import com.example.ui.components.productSelectHandler2
import com.example.ui.theme.AmberGold
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.CrimsonAlertLight
import com.example.ui.theme.EmeraldSuccessLight
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.BarcodeHelper
import com.example.util.EscPosPrinterHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.barcode.BarcodeScannerManager
import com.example.ui.components.`ComposableSingletons$BarcodeGeneratorDialogKt` as BarcodeTexts

// The screen's state accessors, as the card actions and the scan collector call them.
internal fun <T> inventoryScreenSet(s: MutableState<T>, value0: T) { s.value = value0 }
/**
 * Each typed wrapper forwards to inventoryScreenSet. Writing a MutableState's value makes Compose
 * recompose readers such as the dialog conditions in InventoryScreen.
 */
internal fun inventoryScreenSetItemToAdjust(s: MutableState<InventoryItem?>, value0: InventoryItem) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetShowAdjustDialog(s: MutableState<Boolean>, value0: Boolean) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetItemToEdit(s: MutableState<InventoryItem?>, value0: InventoryItem) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetShowAddEditDialog(s: MutableState<Boolean>, value0: Boolean) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetSelectedProductForBarcode(s: MutableState<InventoryItem?>, value0: InventoryItem) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetShowBarcodeGenerator(s: MutableState<Boolean>, value0: Boolean) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetItemToDelete(s: MutableState<InventoryItem?>, value0: InventoryItem) = inventoryScreenSet(s, value0)
internal fun inventoryScreenSetSelectedCategory(s: MutableState<String>, value0: String) = inventoryScreenSet(s, value0)
/**
 * These readers return the value at the moment of the call, so code running outside composition
 * sees the latest category or form flag.
 */
internal fun inventoryScreenSelectedCategory(s: MutableState<String>): String = s.value
internal fun inventoryScreenShowAddEditDialog(showAddEditDialog: MutableState<Boolean>): Boolean = showAddEditDialog.value

/**
 * A scanned SKU brings its product up in the search; an unknown one says so.
 */
internal fun inventoryScreenHandleSkuLookup(context: Context, searchQuery: MutableState<String>, inventoryList: State<List<InventoryItem>>, scannedSku: String) {
    // The scan is trimmed and compared case-insensitively with each stored SKU, and the first
    // match wins. For example, a scan of " abc123 " finds a product stored as ABC123.
    val match = inventoryList.value.firstOrNull { it.skuOrBarcode.equals(scannedSku.trim(), ignoreCase = true) }
    // The search is set to the stored SKU, which the screen's filter matches by equality, so the
    // product appears. Products whose name or brand contains that text also show.
    if (match != null) searchQuery.value = match.skuOrBarcode
    else Toast.makeText(context, "No product has the SKU $scannedSku", Toast.LENGTH_SHORT).show()
}

/** Prints one label of the barcode through Android's print framework. */
fun Context.printBarcodeToPdf(barcode: String) {
    // Delegates to EscPosPrinterHelper.printBarcodeLabelsOverSystem with this Context, passing the
    // barcode as the last argument.
    EscPosPrinterHelper.printBarcodeLabelsOverSystem(this, "", "", "", barcode)
}

/**
 * Shows one product and reports taps only through its callbacks; it changes no state itself. The
 * stock buttons pass the target quantity, not the difference: +1 on a stock of 7 calls
 * onUpdateStock(8).
 */
@Composable
fun InventoryProductCard(
    item: InventoryItem,
    profile: SalonProfile,
    onUpdateStock: (Int) -> Unit,
    onAdjustStock: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onGenerateBarcode: () -> Unit,
    onPrintBarcode: () -> Unit,
    onReorder: (() -> Unit)? = null
) {
    // At or below the minimum counts as low, so a stock of 5 with a minimum of 5 is already
    // flagged.
    val low = item.stockQuantity <= item.minStockThreshold
    FrostedGlassCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
        Text(item.name, fontWeight = FontWeight.SemiBold, color = TextDark)
        Text("${item.brand} · ${item.category} · ${item.productType}", fontSize = 12.sp, color = TextMuted)
        Text("Price ${RegionCurrencyHelper.formatAmount(item.sellingPrice, profile.currencySymbol)} · SKU ${item.skuOrBarcode.ifBlank { "—" }}", fontSize = 12.sp, color = TextMuted)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Stock ${item.stockQuantity} ${item.unit}", fontWeight = FontWeight.Bold, color = if (low) CrimsonAlert else TextDark, modifier = Modifier.weight(1f))
            if (low) Text("LOW", color = CrimsonAlert, fontWeight = FontWeight.Bold, fontSize = 12.sp)
            TextButton(onClick = { onUpdateStock(item.stockQuantity - 1) }) { Text("-1") }
            TextButton(onClick = { onUpdateStock(item.stockQuantity + 1) }) { Text("+1") }
        }
        Row {
            TextButton(onClick = onAdjustStock) { Text("Adjust") }
            TextButton(onClick = onEdit) { Text("Edit") }
            TextButton(onClick = onGenerateBarcode) { Text("Barcode") }
            TextButton(onClick = onDelete) { Text("Delete", color = CrimsonAlert) }
        }
        Row {
            // Print label appears only when the product has a non-blank SKU. Reorder appears only
            // when the caller supplies an action.
            if (item.skuOrBarcode.isNotBlank()) TextButton(onClick = onPrintBarcode) { Text("Print label") }
            if (onReorder != null) TextButton(onClick = onReorder) { Text("Reorder") }
        }
    }
}

/**
 * The Stock tab: products by category and search, stock changes with their log, the product form,
 * barcode labels, reorders and the low-stock and expiry alerts.
 */
@Composable
fun InventoryScreen(viewModel: SalonViewModel) {
    val context = LocalContext.current
    // A width of 600 dp is the cutoff that switches the list to two cards per row.
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    // These are kept as State objects rather than delegated values so they can be handed to the
    // scan collector and the row builders, which read the latest value when they run.
    val inventoryList = viewModel.repository.allInventoryItems.collectAsState(initial = emptyList())
    val profileState = viewModel.salonProfile.collectAsState()
    val expiring by viewModel.expiringItems.collectAsState(initial = emptyList())
    val searchQuery = remember { mutableStateOf("") }
    // ALL_CATEGORIES is the value that turns the category filter off.
    val selectedCategory = remember { mutableStateOf("ALL_CATEGORIES") }
    val itemToAdjust = remember { mutableStateOf<InventoryItem?>(null) }
    val showAdjustDialog = remember { mutableStateOf(false) }
    val itemToEdit = remember { mutableStateOf<InventoryItem?>(null) }
    val showAddEditDialog = remember { mutableStateOf(false) }
    val itemToDelete = remember { mutableStateOf<InventoryItem?>(null) }
    val selectedProductForBarcode = remember { mutableStateOf<InventoryItem?>(null) }
    val showBarcodeGeneratorDialog = remember { mutableStateOf(false) }

    // Keyed on Unit, the collector starts once when the screen enters composition and is cancelled
    // when it leaves. It receives the holders themselves, so each scan sees the current product
    // list and form flag.
    LaunchedEffect(Unit) {
        BarcodeScannerManager.scanEvents.collect(InventoryScreenBarcodeCollector(showAddEditDialog, context, searchQuery, inventoryList))
    }

    val query = searchQuery.value.trim()
    // Categories group by the product category that they name, so "Hair Care" and "Hair Care & Shampoos" share a chip.
    val group = { category: String -> SalonProductCategories.findCategory(category)?.id ?: category }
    // The chosen chip name is resolved to its group once, the same way each product's category is
    // resolved in the filter below.
    val selectedGroup = group(selectedCategory.value)
    // A product shows only if it passes both tests. First, all categories are chosen or its
    // category group equals the selected one, ignoring case. Second, the query is blank, is
    // contained in its name or brand, or equals its whole SKU. So "sham" finds a product named
    // Shampoo but not the SKU SHAM-01.
    val shown = inventoryList.value.filter { item ->
        (selectedCategory.value == "ALL_CATEGORIES" || group(item.category).equals(selectedGroup, true)) &&
            (query.isBlank() || item.name.contains(query, true) || item.brand.contains(query, true) || item.skuOrBarcode.equals(query, true))
    }
    // Gives one chip per category group. distinctBy keeps the first category name seen for each
    // group, so the chip shows whichever spelling comes first in the list.
    val categories = inventoryList.value.map { it.category }.distinctBy(group)

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                OutlinedTextField(
                    value = searchQuery.value, onValueChange = { searchQuery.value = it }, singleLine = true,
                    placeholder = { Text("Search products by name, brand or SKU") },
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                )
            }
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(categories.size) { index -> CategoryChipItem(categories[index], selectedCategory) }
                }
            }
            // Uses the same at-or-below rule as the card badge, applied to the full list rather
            // than the filtered one.
            val lowStock = inventoryList.value.filter { it.stockQuantity <= it.minStockThreshold }
            // The alert block is added as an item only when there is at least one low or expiring
            // product.
            if (lowStock.isNotEmpty() || expiring.isNotEmpty()) {
                item {
                    Column {
                        lowStock.forEach { Text("⚠️ Low stock: ${it.name} (${it.stockQuantity} left)", color = AmberGold, fontSize = 13.sp) }
                        expiring.forEach { Text("⏳ Expiring soon: ${it.name}", color = CrimsonAlert, fontSize = 13.sp) }
                    }
                }
            }
            if (isTablet) {
                // chunked(2) pairs the filtered products, and the last row holds one product when
                // the count is odd: 5 products give rows of 2, 2 and 1.
                val rows = shown.chunked(2)
                val row = InventoryItemsContent(rows, viewModel, context, profileState, itemToAdjust, showAdjustDialog, itemToEdit, showAddEditDialog, itemToDelete, selectedProductForBarcode, showBarcodeGeneratorDialog)
                // Each row is keyed by its first product's id, so row keys stay unique as long as
                // product ids are.
                items(rows.size, key = InventoryItemsKey({ it.first().id }, rows), contentType = InventoryItemsContentType(InventoryItemsNullContentType, rows)) { index -> row(this, index) }
            } else {
                // On phones each product is its own item, keyed by its id.
                items(shown.size, key = ItemKeyLookup({ (it as InventoryItem).id }, shown), contentType = ContentTypeLookup(NullItemKey, shown)) { index ->
                    val item = shown[index]
                    val quickAdjust = InventoryQuickAdjust(viewModel, item)
                    InventoryProductCard(
                        item = item,
                        profile = profileState.value,
                        onUpdateStock = { newStock -> quickAdjust(newStock - item.stockQuantity) },
                        onAdjustStock = InventoryOpenAdjustDialog(item, itemToAdjust, showAdjustDialog),
                        onEdit = InventoryOpenEditDialog(item, itemToEdit, showAddEditDialog),
                        onDelete = InventoryDeleteItem(item, itemToDelete),
                        onGenerateBarcode = InventoryOpenBarcodeDialog(item, selectedProductForBarcode, showBarcodeGeneratorDialog),
                        onPrintBarcode = { context.printBarcodeToPdf(item.skuOrBarcode) },
                        onReorder = InventoryCallSupplier(item, context)
                    )
                }
            }
            // Empty padded box that leaves room below the last card, where the floating button
            // sits over the list.
            item { Box(Modifier.padding(40.dp)) }
        }
        // Clearing itemToEdit before opening makes the form start blank for a new product.
        ExtendedFloatingActionButton(
            onClick = { itemToEdit.value = null; showAddEditDialog.value = true },
            icon = { Icon(Icons.Filled.Add, contentDescription = null) },
            text = { Text("Add Product") },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        )
        // The form is composed only while the flag is set. Closing or saving clears both the flag
        // and the edited item, so the next open starts from fresh state.
        if (showAddEditDialog.value) {
            ProductForm(itemToEdit.value, onDismiss = { showAddEditDialog.value = false; itemToEdit.value = null }) { product ->
                viewModel.saveProduct(product)
                showAddEditDialog.value = false
                itemToEdit.value = null
            }
        }
        // Copying the holder into a local lets the non-null check hold inside the form's
        // callbacks.
        val adjusting = itemToAdjust.value
        if (showAdjustDialog.value && adjusting != null) {
            // itemToAdjust stays set after the form closes; only the flag decides whether the form
            // shows.
            AdjustStockForm(adjusting, onDismiss = { showAdjustDialog.value = false }) { change, type, reason ->
                viewModel.adjustStock(adjusting, change, type, reason)
                showAdjustDialog.value = false
            }
        }
        val labelling = selectedProductForBarcode.value
        if (showBarcodeGeneratorDialog.value && labelling != null) {
            // The full product list is passed so the label form can search every product and
            // collect the codes already in use.
            BarcodeLabelForm(labelling, viewModel, inventoryList.value, onDismiss = { showBarcodeGeneratorDialog.value = false })
        }
    }

    // The delete dialog depends only on itemToDelete. A non-null item shows it, and confirm,
    // cancel and dismiss each set it back to null.
    itemToDelete.value?.let { item ->
        AlertDialog(
            onDismissRequest = { itemToDelete.value = null },
            title = { Text("Delete ${item.name}?") },
            text = { Text("The product and its stock count are removed.") },
            confirmButton = { Button(onClick = { viewModel.deleteInventoryItem(item); itemToDelete.value = null }) { Text("Delete Product") } },
            dismissButton = { TextButton(onClick = { itemToDelete.value = null }) { Text("Cancel") } }
        )
    }
}


/**
 * Holds every field as text, seeded from the product being edited or from defaults for a new one,
 * and builds the product only on confirm. The remembered state has no key, so it is the screen
 * removing the form on close that lets the next open read a fresh item.
 */
@Composable
private fun ProductForm(item: InventoryItem?, onDismiss: () -> Unit, onSave: (InventoryItem) -> Unit) {
    var name by remember { mutableStateOf(item?.name ?: "") }
    var brand by remember { mutableStateOf(item?.brand ?: "") }
    var sku by remember { mutableStateOf(item?.skuOrBarcode ?: "") }
    // A new product starts in the first named category. Category and unit are held as MutableState
    // so the chip rows can write them.
    val categoryState = remember { mutableStateOf(item?.category ?: SalonProductCategories.getCategoryNames().first()) }
    val category by categoryState
    val unitState = remember { mutableStateOf(item?.unit ?: ProductUnits.first()) }
    val unit by unitState
    var type by remember { mutableStateOf(item?.productType ?: "RETAIL") }
    var price by remember { mutableStateOf(item?.sellingPrice?.toString() ?: "") }
    var cost by remember { mutableStateOf(item?.costPrice?.toString() ?: "") }
    var stock by remember { mutableStateOf(item?.stockQuantity?.toString() ?: "0") }
    var minimum by remember { mutableStateOf(item?.minStockThreshold?.toString() ?: "5") }
    // Expiry is entered as days from now and starts empty even when editing, so the stored expiry
    // changes only when a number is typed.
    var expiryDays by remember { mutableStateOf("") }
    var supplier by remember { mutableStateOf(item?.supplierName ?: "") }
    var supplierPhone by remember { mutableStateOf(item?.supplierContact ?: "") }
    // On save, the edited item is copied, so its id and any fields not on the form carry over. A
    // new product is copied from a default InventoryItem. All text fields are trimmed before
    // saving.
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text(if (item == null) "Add Product" else "Edit Product", fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The name is the only required field: the save button stays disabled while it is
                // blank.
                FormField("Product name *", name) { name = it }
                FormField("Brand", brand) { brand = it }
                FormField("SKU / Barcode", sku) { sku = it }
                Text("Category", fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(SalonProductCategories.ALL.size) { AddEditProductCategoryItemContent(SalonProductCategories.ALL, categoryState)(this, it) }
                }
                Text("Unit", fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(ProductUnits.size, key = AddEditProductUnitItemsKey({ it }, ProductUnits), contentType = AddEditProductUnitItemsContentType(AddEditProductUnitItemsDefaultKey, ProductUnits)) {
                        AddEditProductUnitItemContent(ProductUnits, unitState)(this, it)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The stored codes differ from the chip labels; for example, IN_SALON_USE is
                    // shown as Back-bar.
                    listOf("RETAIL" to "Retail", "IN_SALON_USE" to "Back-bar", "BOTH" to "Both").forEach { (code, label) ->
                        FilterChip(selected = type == code, onClick = { type = code }, label = { Text(label) })
                    }
                }
                // Numbers that fail to parse are saved as 0. For example, a price typed as 12,5
                // becomes 0.0, and a blank minimum stock becomes 0.
                FormField("Selling price", price) { price = it }
                FormField("Cost price", cost) { cost = it }
                FormField("Stock", stock) { stock = it }
                FormField("Minimum stock", minimum) { minimum = it }
                // Typed days set hasExpiryDate and an expiry of the current time plus days times
                // 86,400,000 ms, so 30 days adds 2,592,000,000 ms. Leaving the field empty keeps
                // the earlier flag and date.
                FormField("Expires in (days, optional)", expiryDays) { expiryDays = it }
                FormField("Supplier", supplier) { supplier = it }
                FormField("Supplier WhatsApp phone", supplierPhone) { supplierPhone = it }
            }
        },
        confirmButton = {
            Button(enabled = name.isNotBlank(), onClick = {
                val days = expiryDays.toIntOrNull()
                val base = item ?: InventoryItem(name = "")
                onSave(base.copy(
                    name = name.trim(), brand = brand.trim(), skuOrBarcode = sku.trim(), category = category.trim(), unit = unit.trim(), productType = type,
                    sellingPrice = price.toDoubleOrNull() ?: 0.0, costPrice = cost.toDoubleOrNull() ?: 0.0,
                    stockQuantity = stock.toIntOrNull() ?: 0, minStockThreshold = minimum.toIntOrNull() ?: 0,
                    supplierName = supplier.trim(), supplierContact = supplierPhone.trim(),
                    hasExpiryDate = days != null || base.hasExpiryDate,
                    expiryDate = if (days != null) System.currentTimeMillis() + days * 86_400_000L else base.expiryDate
                ))
            }) { Text("Save Product") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/**
 * Collects a signed change, a type code and a reason, and passes them to onApply without touching
 * the item.
 */
@Composable
private fun AdjustStockForm(item: InventoryItem, onDismiss: () -> Unit, onApply: (Int, String, String) -> Unit) {
    var quantity by remember { mutableStateOf("") }
    // MANUAL_AUDIT is preselected, so a type is sent even if no chip is tapped.
    var type by remember { mutableStateOf("MANUAL_AUDIT") }
    var reason by remember { mutableStateOf("") }
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text("Adjust ${item.name}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("In stock: ${item.stockQuantity}. A negative change removes stock; stock never goes below 0.", color = TextMuted, fontSize = 13.sp)
                // Apply stays disabled until this text parses as an Int, so the toInt() in the
                // confirm handler succeeds. "+5" and "-2" parse, but "5.0" does not.
                FormField("Change (e.g. 5 or -2)", quantity) { quantity = it }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Chip labels are the codes with underscores turned into spaces, so
                    // MANUAL_AUDIT shows as MANUAL AUDIT.
                    listOf("RESTOCK", "DAMAGED", "MANUAL_AUDIT").forEach { code ->
                        FilterChip(selected = type == code, onClick = { type = code }, label = { Text(code.replace('_', ' ')) })
                    }
                }
                FormField("Reason", reason) { reason = it }
            }
        },
        confirmButton = { Button(enabled = quantity.toIntOrNull() != null, onClick = { onApply(quantity.toInt(), type, reason) }) { Text("Apply") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/**
 * The barcode generator: pick a product (the one whose card opened it, at first), then print its
 * Code-128 labels with its name and price, on a new unique code where it has none.
 */
@Composable
private fun BarcodeLabelForm(item: InventoryItem, viewModel: SalonViewModel, all: List<InventoryItem>, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val profile by viewModel.salonProfile.collectAsState()
    // Every non-blank SKU in the full list, handed to the product picker and to
    // generateUniqueBarcode.
    val existingCodes = all.map { it.skuOrBarcode }.filter { it.isNotBlank() }.toSet()
    val selectedProduct = remember { mutableStateOf<InventoryItem?>(null) }
    val productName = remember { mutableStateOf("") }
    val priceText = remember { mutableStateOf("") }
    val barcodeValue = remember { mutableStateOf("") }
    val showProductDropdown = remember { mutableStateOf(false) }
    val pickProduct = productSelectHandler2(existingCodes, selectedProduct, productName, priceText, barcodeValue, showProductDropdown)
    // Keyed on item, this runs the picker for the opening product when the form first appears, and
    // again if a different item is passed in.
    LaunchedEffect(item) { pickProduct(item) }
    var productQuery by remember { mutableStateOf("") }
    // The minus and plus buttons keep the copy count between 1 and 50.
    var copies by remember { mutableStateOf(1) }
    // Starts from the profile's paper width; choosing a chip changes it only for this form.
    var paperWidthMm by remember { mutableStateOf(profile.printerPaperWidthMm) }
    var status by remember { mutableStateOf("") }
    val query = productQuery.trim()
    // The search matches name or category, ignoring case; a blank query lists nothing.
    val matches = if (query.isEmpty()) emptyList() else all.filter { it.name.contains(query, true) || it.category.contains(query, true) }
    FormPanel(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Barcode label", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onDismiss, content = BarcodeTexts.closeIcon)
            }
        },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Typing sets the dropdown flag, so the match list appears again after a pick.
                OutlinedTextField(
                    value = productQuery, onValueChange = { productQuery = it; showProductDropdown.value = true }, singleLine = true,
                    placeholder = BarcodeTexts.productSearchPlaceholder, leadingIcon = BarcodeTexts.searchIcon, modifier = Modifier.fillMaxWidth()
                )
                // Tapping a match runs the same picker used for the opening product and clears the
                // last status message.
                if (showProductDropdown.value) matches.forEach { product ->
                    Row(modifier = Modifier.fillMaxWidth().clickable { pickProduct(product); status = "" }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("${product.name} · ${product.category}", color = TextDark, modifier = Modifier.weight(1f))
                        // A product with a blank SKU gets a badge beside its name.
                        if (product.skuOrBarcode.isBlank()) Surface(color = CrimsonAlertLight, shape = RoundedCornerShape(4.dp), content = BarcodeTexts.noBarcodeBadge)
                    }
                }
                FormField(BarcodeTexts.productNameLabel, productName.value, BarcodeTexts.productNamePlaceholder) { productName.value = it }
                FormField({ Text("Price") }, priceText.value, BarcodeTexts.pricePlaceholder) { priceText.value = it }
                FormField(BarcodeTexts.barcodeLabel, barcodeValue.value, BarcodeTexts.barcodePlaceholder) { barcodeValue.value = it }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(color = EmeraldSuccessLight, shape = RoundedCornerShape(4.dp), content = BarcodeTexts.code128Badge)
                    Spacer(Modifier.weight(1f))
                    // Replaces only the code field; nothing is stored until Save Code is tapped.
                    TextButton(onClick = { barcodeValue.value = BarcodeHelper.generateUniqueBarcode(existingCodes) }, content = BarcodeTexts.autoGenerateLabel)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Copies $copies", modifier = Modifier.weight(1f))
                    IconButton(onClick = { copies = (copies - 1).coerceAtLeast(1) }, content = BarcodeTexts.decreaseIcon)
                    IconButton(onClick = { copies = (copies + 1).coerceAtMost(50) }, content = BarcodeTexts.increaseIcon)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Only 58 and 80 mm have chips. A profile width of any other value shows
                    // neither chip selected until one is tapped.
                    FilterChip(selected = paperWidthMm == 58, onClick = { paperWidthMm = 58 }, label = BarcodeTexts.paper58mmLabel)
                    FilterChip(selected = paperWidthMm == 80, onClick = { paperWidthMm = 80 }, label = BarcodeTexts.paper80mmLabel)
                }
                if (status.isNotBlank()) Text(status, color = TextMuted, fontSize = 13.sp)
            }
        },
        confirmButton = {
            val product = selectedProduct.value
            val code = barcodeValue.value.trim()
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Needs both a picked product and a non-blank code, then writes the trimmed code
                // as that product's SKU. The !! depends on that enabled check.
                OutlinedButton(enabled = product != null && code.isNotBlank(), onClick = { viewModel.updateProduct(product!!.copy(skuOrBarcode = code)); status = "Barcode saved." }) { Text("Save Code") }
                // Printing needs only a code. A price that parses as a number is formatted with
                // the currency symbol, while other text such as "from 10" is printed as typed.
                // Each message passed back becomes the status line.
                Button(enabled = code.isNotBlank(), onClick = {
                    val price = priceText.value.toDoubleOrNull()?.let { RegionCurrencyHelper.formatAmount(it, profile.currencySymbol) } ?: priceText.value.trim()
                    viewModel.printBarcodeLabels(context, productName.value.trim(), price, code, paperWidthMm, copies) { status = it }
                }) { Text("Print Labels") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = BarcodeTexts.cancelLabel) }
    )
}
