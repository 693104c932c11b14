/*
 * The building blocks of a settings tab: the scrolling list of a tab page, the titles of its
 * groups, the tiles that open a part's sheet, and the colours of the "module active" card.
 */
package io.github.bralefen.honorduo.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

val ActivatedContainer = Color(0xFFE3F4E6)
val ActivatedContainerDark = Color(0xFF1D3322)
val ActivatedContent = Color(0xFF1B5E20)

/** A tab page's list. Only the active page (the target of a tab switch) takes scroll gestures. */
@Composable
fun SectionList(
    contentPadding: PaddingValues,
    active: Boolean,
    state: LazyListState,
    content: LazyListScope.() -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = active,
        content = content,
    )
}

@Composable
fun SectionHeader(text: String, padding: PaddingValues) {
    Text(
        text,
        modifier = Modifier.padding(padding),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * A tile with the icon on a [color] badge, a title and a summary. A wide tile (a row of its own)
 * puts the text beside the icon, a narrow one below it.
 */
@Composable
fun SettingTile(
    title: String,
    summary: String,
    icon: Painter,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    wide: Boolean = false,
) {
    Card(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(20.dp)) {
        if (wide) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                TileIcon(icon, color)
                Spacer(Modifier.size(12.dp))
                TileText(title, summary)
            }
        } else {
            Column(Modifier.padding(14.dp)) {
                TileIcon(icon, color)
                Spacer(Modifier.size(10.dp))
                TileText(title, summary)
            }
        }
    }
}

@Composable
private fun TileIcon(icon: Painter, color: Color) {
    Box(
        Modifier.size(36.dp).clip(RoundedCornerShape(12.dp)).background(color),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
    }
}

@Composable
private fun TileText(title: String, summary: String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleSmall)
        Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}
