package com.raltatia

/** What a platform getter that resolved nothing gives: no address (the test then ends with EMPTY_URL). */
class ForceVideoUrlSelector : VideoResource("")
