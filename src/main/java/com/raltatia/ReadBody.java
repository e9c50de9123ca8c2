package com.raltatia;

/** An upload body the legacy upload test streams chunked and whose reply it reads. */
public interface ReadBody extends UploadProvider {
}
