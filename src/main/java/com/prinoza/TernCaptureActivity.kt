package com.prinoza

import com.journeyapps.barcodescanner.CaptureActivity

/**
 * The live QR scanner that ScanContract opens: the library's capture screen, declared with an
 * orientation that follows the phone, as the identity screen's scan asks for an unlocked one.
 */
class TernCaptureActivity : CaptureActivity()
