package fragments

import app.names.FqName

/** The declarations of one package: location is the package's name. */
interface DeclarationScope {
    val location: FqName
}
