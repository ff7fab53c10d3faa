package app.core

/** The score record of a status report; the same class as ScoreCalculator. */
typealias ScoreData = ScoreCalculator
