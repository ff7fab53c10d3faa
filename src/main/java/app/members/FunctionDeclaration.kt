package app.members

import app.descriptors.Declaration

/** A function among a scope's declarations (ThunkLambda kind 5 keeps the names of functions and properties). */
interface FunctionDeclaration : Declaration
