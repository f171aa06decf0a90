/*
 * Subclass of the support FileProvider that adds nothing and inherits all of its behavior.
 */
package com.mivorio.dev678369.app869663;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
