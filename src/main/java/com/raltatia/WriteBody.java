package com.raltatia;

/** An upload body the legacy upload test streams in the mode its second setting names (fixed length or chunked). */
public interface WriteBody extends UploadProvider {
}
