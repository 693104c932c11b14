/*
 * Loads release notes as a parsed ReleaseNoteDoc from three sources in turn: markdown passed by
 * the caller, then one cached document, then a network search. The network search builds an
 * ordered list of candidate URLs for each repository and tries them one at a time. It stops at the
 * first response that parses into a document with nodes. Each response is tried as one release
 * object, then as an array of releases, then as raw markdown, and every success is stored in
 * cachedDoc.
 */
package io.github.bralefen.honorduo.ui.dialog

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReleaseNotesLoader {
    /**
     * Only ever replaced by a document that has nodes, so a failed fetch leaves the previous
     * result in place.
     */
    private var cachedDoc: ReleaseNoteDoc? = null

    /**
     * forceRefresh skips both the supplied markdown and the cache. A null return means no
     * candidate produced a document with nodes.
     */
    suspend fun fetch(markdown: String? = null, targetVersion: String? = null, forceRefresh: Boolean = false): ReleaseNoteDoc? {
        if (!forceRefresh && markdown != null && !markdown.isBlank()) {
            val parsed = parseMarkdownDoc(markdown)
            // Markdown that parses to zero nodes is not returned, so control falls through to the
            // cache and then the network.
            if (parsed.nodes.isNotEmpty()) {
                cachedDoc = parsed
                return parsed
            }
        }
        if (!forceRefresh && cachedDoc != null) {
            return cachedDoc
        }
        val repos = listOfNotNull("Xposed-Modules-Repo/io.github.bralefen.honorduo", if ("sample-dev/honorduoX".isBlank()) null else "sample-dev/honorduoX")
        return withContext(Dispatchers.IO) {
            // Candidate sources in order: tagged releases, raw release-note files, then latest/all releases
            val urls = mutableListOf<String>()
            for (repo in repos) {
                // Version-specific candidates are added only when a target version is given, each
                // listed first through the proxy host and then directly.
                if (targetVersion != null && !targetVersion.isBlank()) {
                    urls.add("https://gh-proxy.com/https://api.github.com/repos/$repo/releases/tags/$targetVersion")
                    urls.add("https://api.github.com/repos/$repo/releases/tags/$targetVersion")
                    urls.add("https://gh-proxy.com/https://api.github.com/repos/$repo/releases/tags/v$targetVersion")
                    urls.add("https://api.github.com/repos/$repo/releases/tags/v$targetVersion")
                    // For example, target 1.2 with a code of 12 also tries tag 12-1.2, while a
                    // code of zero or less skips these two URLs.
                    val code = targetVersion.releaseCodeOf()
                    if (code > 0) {
                        urls.add("https://gh-proxy.com/https://api.github.com/repos/$repo/releases/tags/$code-$targetVersion")
                        urls.add("https://api.github.com/repos/$repo/releases/tags/$code-$targetVersion")
                    }
                    // These files are plain markdown, so both JSON parses fail on them and only
                    // the markdown check at the end of the loop can accept them.
                    urls.add("https://gh-proxy.com/https://raw.githubusercontent.com/$repo/fork/docs/release-notes/release-notes-$targetVersion.md")
                    urls.add("https://raw.githubusercontent.com/$repo/fork/docs/release-notes/release-notes-$targetVersion.md")
                    urls.add("https://gh-proxy.com/https://raw.githubusercontent.com/$repo/main/docs/release-notes/release-notes-$targetVersion.md")
                    urls.add("https://raw.githubusercontent.com/$repo/main/docs/release-notes/release-notes-$targetVersion.md")
                }
                // These are added even when a version was given, so a missing tag still falls back
                // to the newest releases.
                urls.add("https://gh-proxy.com/https://api.github.com/repos/$repo/releases/latest")
                urls.add("https://api.github.com/repos/$repo/releases/latest")
                urls.add("https://gh-proxy.com/https://api.github.com/repos/$repo/releases")
                urls.add("https://api.github.com/repos/$repo/releases")
            }
            urls.distinct().forEach { url ->
                val body = try {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    // Timeouts in milliseconds stop one unresponsive candidate from stalling the
                    // whole search.
                    conn.connectTimeout = 5000
                    conn.readTimeout = 8000
                    conn.setRequestProperty("User-Agent", "HonorDuo-Changelog")
                    conn.setRequestProperty("Accept", "application/vnd.github+json")
                    try {
                        // Any status other than 200 gives no body, so the next candidate is tried,
                        // and finally disconnects whether reading succeeds or throws.
                        if (conn.responseCode != 200) null else conn.inputStream.bufferedReader().use { it.readText() }
                    } finally {
                        conn.disconnect()
                    }
                } catch (t: Throwable) {
                    // Failures are swallowed for each URL, so one bad host never stops the
                    // remaining candidates.
                    null
                }
                if (body != null && !body.isBlank()) {
                    val text: String
                    val obj = try { JSONObject(body) } catch (_: Throwable) { null }
                    if (obj != null) {
                        text = obj.optString("body").trim().toString()
                        if (!text.isBlank()) {
                            var parsed = parseMarkdownDoc(text)
                            // When the markdown has no version, the tag name is used with one
                            // leading v or V removed, so tag v1.2 gives 1.2.
                            if (parsed.version.isBlank() && !obj.optString("tag_name").removePrefix("v").removePrefix("V").isBlank()) {
                                parsed = parsed.copy(version = obj.optString("tag_name").removePrefix("v").removePrefix("V"))
                            }
                            if (parsed.nodes.isNotEmpty()) {
                                cachedDoc = parsed
                                return@withContext parsed
                            }
                        }
                    }
                    // This also runs when an object parsed but gave no nodes. An object body fails
                    // here and yields null.
                    val arr = try { JSONArray(body) } catch (_: Throwable) { null }
                    if (arr != null && arr.length() > 0) {
                        // Releases are scanned in response order, and the first whose body gives
                        // nodes wins.
                        for (i in 0 until arr.length()) {
                            val first = arr.optJSONObject(i) ?: continue
                            val text2 = first.optString("body").trim().toString()
                            if (!text2.isBlank()) {
                                var parsed = parseMarkdownDoc(text2)
                                if (parsed.version.isBlank() && !first.optString("tag_name").removePrefix("v").removePrefix("V").isBlank()) {
                                    parsed = parsed.copy(version = first.optString("tag_name").removePrefix("v").removePrefix("V"))
                                }
                                if (parsed.nodes.isNotEmpty()) {
                                    cachedDoc = parsed
                                    return@withContext parsed
                                }
                            }
                        }
                    }
                    // Raw markdown is accepted only if it starts with # or passes the ## check.
                    if (body.startsWith("#") || body.contains("##")) {
                        val parsed = parseMarkdownDoc(body)
                        if (parsed.nodes.isNotEmpty()) {
                            cachedDoc = parsed
                            return@withContext parsed
                        }
                    }
                }
            }
            // Reached only when every candidate failed, and the cache is left unchanged.
            null
        }
    }
}
