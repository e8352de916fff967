/*
 * Empty subclass of the support library FileProvider that inherits its behavior unchanged.
 */
package com.mivorio.dev230101.app331698;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
