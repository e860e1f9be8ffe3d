/*
 * Subclasses the AndroidX FileProvider and adds no members, so every behaviour is inherited.
 */
package com.priteren.ai.hvacr.util;

import androidx.core.content.FileProvider;

public class PriterenFileProvider extends FileProvider {
}
